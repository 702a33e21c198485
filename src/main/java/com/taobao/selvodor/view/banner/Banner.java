/*
 * Shows a paged image carousel inside a FrameLayout. setData turns a list of IBannerData into URL
 * image views, reusing the previous call's views by position, and hands them to a LoopViewPager
 * through the inner BannerAdapter. A page-change listener forwards each selected position to the
 * indicator overlay and the switch listener, and a click passes the clicked view's data tag to the
 * click listener. With auto scroll on, a HandlerTimer advances one page per interval. It is paused
 * on touch down or when hidden, restarted on release or when shown, and dropped on detach or
 * destory.
 */
package com.taobao.selvodor.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.briretec.client.uicore.R;
import com.taobao.selvodor.view.widget.JKUrlImageView;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.component.LoopViewPager;
import com.taobao.uikit.utils.HandlerTimer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements View.OnClickListener {
    /**
     * Used when the uik_autoScrollInterval attribute is absent.
     */
    private  final static int DEFAULT_CYCLE_INTERVAL_MILLS = 3000;

    private int mScrollInterval = DEFAULT_CYCLE_INTERVAL_MILLS;

    private boolean mAutoScroll = false;

    private final static String TAG = Banner.class.getSimpleName();

    protected LoopViewPager mViewPager;

    protected IIndicator mIndicator;

    private HandlerTimer mTimer;

    /**
     * Handed to the pager when it is created and again in setRatio; a uik_ratio attribute
     * overrides this default.
     */
    private float mRatio = 0.48f;

    /**
     * Views shown by the current adapter; setData reads the previous list for reuse and then
     * replaces it.
     */
    protected List<JKUrlImageView> imageViews;

    /**
     * Zero turns off placeholder mode in setData, and leaves new views without a placeholder or
     * error image.
     */
    private int mPlaceHoldResId = 0;

    private boolean mIsHeightQualityMode = false;

    /**
     * Read on each setData call, and applied to every shown view with center crop only when
     * greater than zero.
     */
    private float mRadius = 0.0f;

    /**
     * Applied only to image views newly created in getImageView, and only when non-zero; reused
     * views are left untouched.
     */
    private float cornerRadius;

    /**
     * Set only on newly created views; setData overrides it with center crop when mRadius is
     * positive.
     */
    private ImageView.ScaleType mScaleType;

    private OnBannerSwitch onBannerSwitch;

    /**
     * 点击事件的监听器，用来监听bannerview的点击事件，同时会将整个数据data传给外部
     *
     */
    public static interface OnBannerClickListener {
        /**
         * 点击时的回调，用来外界处理bannerview的点击事件
         *
         * @param data 被点击的banner数据
         */
        void onBannerClick(Banner.IBannerData data);
    }

    public interface IBannerData {
        /**
         * 获取图片
         */
        String getImageUrl();
    }

    private OnBannerClickListener mBannerClick;

    /**
     * banner切换监听器
     *
     */
    public interface OnBannerSwitch {
        /**
         * 当前banner切换了
         *
         * @param currentIndex 当前位置
         */
        void onBannerSwitch(int currentIndex);
    }

    public Banner(Context context) {
        super(context);
        init(context, null, 0);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Attributes are read first so that an XML ratio is already in mRatio when initView hands it
     * to the pager.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAttr(context, attrs, defStyleAttr);
        initView();
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner,
                defStyle, 0);
        if (typedArray != null) {
            // Each missing attribute falls back to its default: 3000 ms, no auto scroll, and the
            // current 0.48 ratio.
            mScrollInterval = typedArray.getInt(R.styleable.Banner_uik_autoScrollInterval, DEFAULT_CYCLE_INTERVAL_MILLS);
            mAutoScroll = typedArray.getBoolean(R.styleable.Banner_uik_autoScroll,false);
            mRatio = typedArray.getFloat(R.styleable.Banner_uik_ratio, mRatio);
            typedArray.recycle();
        }
    }

    private void initView() {
        mViewPager = new LoopViewPager(getContext());

        mViewPager.setRatio(mRatio);
        mViewPager.setFadingEdgeLength(0);
        mViewPager.setTag("viewpager");
        // The scroller is swapped before the pager is added or given an adapter.
        initScroller(mViewPager);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        addView(mViewPager,layoutParams);

        mViewPager.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.setIndex(position);
                }

                if (onBannerSwitch != null){
                    onBannerSwitch.onBannerSwitch(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A default indicator is installed so that setAdapter always has one to update, unless a
        // caller replaces it or sets null.
        setIndicator(new CircleIndicatorView(getContext()));
    }

    /**
     * Uses reflection to replace the pager's private mScroller with a SmoothScroller that keeps
     * the pager's static sInterpolator and has a duration factor of 2.0. If either field is absent
     * or inaccessible, the stack trace is printed and the default scroller stays in place.
     */
    private void initScroller(LoopViewPager viewPager){
        try {
            Field mScroller = LoopViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            Field mfSlierpolatorField = LoopViewPager.class.getDeclaredField("sInterpolator");
            mfSlierpolatorField.setAccessible(true);
            // get(null) reads the static interpolator field, which needs no instance.
            SmoothScroller pagerScroller = new SmoothScroller(getContext(), (Interpolator) mfSlierpolatorField.get(null));
            pagerScroller.setScrollDurationFactor(2.0);
            mScroller.set(viewPager,pagerScroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any existing timer is stopped and discarded first, so repeated calls from attach,
     * setAutoScroll or setScrollInterval do not leave two timers ticking. A new timer is built
     * only while auto scroll is on.
     */
    private void initTimer() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
        if (mAutoScroll) {
            mTimer = new HandlerTimer(mScrollInterval, new Runnable() {
                @Override
                public void run() {
                    if (mViewPager != null && mViewPager.getAdapter() != null) {
                        int count = mViewPager.getAdapter().getCount();
                        if (count > 1) {
                            // Example: with 5 pages and current item 4, nextIndex is (4+1)%5 = 0.
                            // With more than two pages, the wrap is done by a fake drag of 60% of
                            // the screen width to the left rather than by setCurrentItem(0). With
                            // exactly two pages, the wrap goes back to page 0 through
                            // setCurrentItem. A single page never moves.
                            int nextIndex = (mViewPager.getCurrentItem() + 1) % count;
                            try {
                                if (nextIndex == 0 && count>2) {
                                    mViewPager.beginFakeDrag();
                                    mViewPager.fakeDragBy(getResources().getDisplayMetrics().widthPixels * 0.6f * -1);
                                    mViewPager.endFakeDrag();
                                } else {
                                    mViewPager.setCurrentItem(nextIndex, true);
                                }
                            } catch (Exception ignore) {

                            }
                        }
                    }
                }
            });
            mTimer.start();
        }
    }



    /**
     * Only affects image views that getImageView creates after this call.
     */
    public void setRoundCornerViewFeature(float cornerRadius){
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A timer is rebuilt on every attach, because detaching discards it.
        initTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is paused and dropped; the next attach creates a fresh one through initTimer.
        if (mTimer != null) {
            mTimer.pause();
            mTimer = null;
        }
    }

    /**
     * After this call, only a later attach, setAutoScroll or setScrollInterval starts a timer
     * again.
     */
    public void destory() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    public void setIndicator(IIndicator indicator) {
        setIndicator(indicator, null);
    }

    /**
     * Removes the previous indicator's view before storing the new one. Passing null leaves the
     * banner with no indicator.
     */
    public void setIndicator(IIndicator indicator, LayoutParams lp) {
        if (mIndicator != null) {
            removeView(mIndicator.getView());
        }
        mIndicator = indicator;
        if (mIndicator == null) {
            return;
        }

        if (lp == null) {
            // Default placement is bottom-centre, 6 dp above the bottom edge; at density 3.0 that
            // is 18 px.
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            lp.bottomMargin = (int) (6 * getResources().getDisplayMetrics().density);
        }

        // Added after the pager, so it is drawn on top of it.
        addView(mIndicator.getView(), lp);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.mAutoScroll = autoScroll;
        initTimer();
    }

    public void setScrollInterval(int scrollInterval) {
        // Zero or negative intervals are ignored, and the current timer keeps running unchanged.
        if (scrollInterval <= 0) {
            return;
        }
        mScrollInterval = scrollInterval;
        initTimer();
    }

    /**
     * The indicator is reset to the adapter's page count at index 0. This call reads
     * adapter.getCount(), so the adapter must not be null while an indicator is set.
     */
    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);

        if (mIndicator!=null){
            mIndicator.setTotal(adapter.getCount());
            mIndicator.setIndex(0);
        }
    }

    /**
     * 是否开启高清模式，开启后使用原始图片地址加载图片
     */
    public void setHeightQualityMode(boolean heightQualityMode) {
        mIsHeightQualityMode = heightQualityMode;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    /**
     * Rebuilds the page views from datas. Views from the previous call are reused by position, and
     * URLs are reloaded only when they change.
     */
    public void setData(List<? extends IBannerData> datas) {
        List<JKUrlImageView> imageViews = this.imageViews;
        this.imageViews = new ArrayList<JKUrlImageView>();
        JKUrlImageView jvi;
        /*-----------占位模式----------*/
        if (mPlaceHoldResId != 0 && (datas == null || datas.size() == 0)) {
            // Placeholder mode needs a non-zero placeholder id and null or empty data. It shows
            // one view with no data tag and no click listener, so clicks report nothing.
            jvi = getImageView(imageViews, 0);
            jvi.setImageUrl(SchemeInfo.wrapRes(mPlaceHoldResId));
            jvi.setTag(null);
            jvi.setOnClickListener(null);
            if (mRadius > 0) {
                jvi.setScaleType(ImageView.ScaleType.CENTER_CROP);
                try {
                    jvi.setRoundCornerViewFeature(mRadius);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.imageViews.add(jvi);
        }
        /*--------非占位模式--------*/
        else {
            // i counts only entries with a non-empty URL, so view slots are packed. For example,
            // data [a, "", b] fills slots 0 and 1 with a and b.
            int i = 0;
            for (int index = 0; datas != null && index < datas.size(); index++) {
                IBannerData cell = datas.get(index);
                if (TextUtils.isEmpty(cell.getImageUrl())) {
                    continue;
                }
                jvi = getImageView(imageViews, i++);
                // The image is loaded only when the reused view's tag is not banner data with the
                // same URL, so unchanged pages are not fetched again.
                Object tag = jvi.getTag();
                if (tag == null || !IBannerData.class.isInstance(tag)
                        || !cell.getImageUrl().equals(((IBannerData) tag).getImageUrl())
                        ) {
                    if (mIsHeightQualityMode) {
                        jvi.setRawImageUrl(cell.getImageUrl());
                    } else {
                        jvi.setImageUrl(cell.getImageUrl());
                    }
                }
                if (mRadius > 0) {
                    jvi.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    try {
                        jvi.setRoundCornerViewFeature(mRadius);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The tag is what onClick passes to the click listener, and what the next setData
                // compares URLs against.
                jvi.setTag(cell);
                jvi.setOnClickListener(this);
                this.imageViews.add(jvi);
            }
        }
        // A new adapter is built on every call, which also resets the indicator to index 0.
        BannerAdapter adapter = new BannerAdapter(this.imageViews);
        setAdapter(adapter);
    }

    /**
     * Returns the old view at index if there is one, or else a new view configured with the corner
     * radius, placeholder, error image and scale type. The view is detached from any parent first,
     * so the adapter can add it to the pager again.
     */
    private JKUrlImageView getImageView(List<JKUrlImageView> oldImageViews,int index) {
        JKUrlImageView jvi ;
        if(oldImageViews != null && oldImageViews.size()>index){
            jvi = oldImageViews.get(index);
        } else {
            jvi = new JKUrlImageView(getContext());
            if (cornerRadius != 0){
                jvi.setRoundCornerViewFeature(cornerRadius);
            }
            if (mPlaceHoldResId != 0) {
                jvi.setPlaceHoldImageResId(mPlaceHoldResId);
                jvi.setErrorImageResId(mPlaceHoldResId);
            }
            if(mScaleType != null){
                jvi.setScaleType(mScaleType);
            }
        }
        if((jvi.getParent()!=null)&&(jvi.getParent() instanceof ViewGroup)){
            ((ViewGroup) jvi.getParent()).removeView(jvi);
        }
        return jvi;
    }

    /**
     * The page views themselves serve as the pager's item keys, which is why isViewFromObject
     * compares by identity.
     */
    class BannerAdapter extends PagerAdapter {

        private List<JKUrlImageView> viewList;

        public BannerAdapter(List<JKUrlImageView> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            if((view.getParent()!=null)&&(view.getParent() instanceof ViewGroup)){
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Inserted at child index 0; the pager still lays out pages by position.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = null;
            // Positions beyond the current list are skipped, so nothing is removed for them.
            if (position < viewList.size()) {
                view = viewList.get(position);
            }
            if (view != null) {
                container.removeView(view);
            }
        }
    }

    /**
     * Updates the stored value and pushes it straight to the existing pager.
     */
    public void setRatio(float ratio) {
        mRatio = ratio;
        mViewPager.setRatio(mRatio);
    }

    /**
     * Takes effect on the next setData call, and on views created after this one.
     */
    public void setPlaceHoldResId(int placeHoldResId) {
        this.mPlaceHoldResId = placeHoldResId;
    }


    /**
     * 设置scaletype
     * @param type scaletype样式
     */
    public void setScaleType(ImageView.ScaleType type) {
        this.mScaleType = type;
    }

    public void setBannerClick(OnBannerClickListener listener) {
        this.mBannerClick = listener;
    }

    public void setBannerSwitchListener(OnBannerSwitch onBannerSwitch){
        this.onBannerSwitch = onBannerSwitch;
    }

    @Override
    public void onClick(View v) {
        if (mBannerClick != null) {
            // Only views that were given real banner data have this listener, so the cast receives
            // an IBannerData.
            mBannerClick.onBannerClick((IBannerData) v.getTag());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Timer handling runs before normal dispatch and never consumes the event.
        doTimerEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void doTimerEvent(MotionEvent event) {

        // A touch down pauses auto scroll, so it does not fight the user's swipe. Up, cancel or
        // outside events restart it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mTimer != null) {
                mTimer.pause();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE
                || event.getAction() == MotionEvent.ACTION_UP) {
            if (mTimer != null) {
                mTimer.restart();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window is hidden the timer is paused; when it is visible again the timer
        // restarts.
        if (visibility != View.VISIBLE) {
            if (mTimer != null) {
                mTimer.pause();
            }
        } else {
            // isShown also checks ancestors, so a banner inside an invisible parent stays paused
            // even when its window becomes visible.
            if (mTimer != null && isShown()) {
                mTimer.restart();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // With no timer (auto scroll off, detached, or destroyed), visibility changes are ignored.
        if (mTimer == null) {
            return;
        }
        if (isShown()) {
            mTimer.restart();
        } else {
            mTimer.pause();
        }
    }
}
