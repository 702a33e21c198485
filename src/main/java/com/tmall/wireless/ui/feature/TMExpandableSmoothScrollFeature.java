/*
 * Controls when TMImageView images load while an ExpandableListView scrolls. wrapAdapter wraps the
 * list adapter in SmoothAdapter, which lets the delegate build each group or child row, tells the
 * row's images whether a fling is under way, and then resumes their loading according to the
 * chosen mode. setHost registers this object as the scroll listener, so mScrollState and
 * startFlingTime are kept current and read by the adapter on each row build. When scrolling stops,
 * every image under the list is resumed. The mode comes from the XML attribute in constructor or
 * from setSmoothScrollMode.
 */
package com.tmall.wireless.ui.feature;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.briretec.client.uicore.R;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.feature.features.AbsFeature;
import com.tmall.wireless.ui.util.TMDeviceInfoUtil;
import com.tmall.wireless.ui.widget.TMImageView;

public class TMExpandableSmoothScrollFeature extends AbsFeature<ExpandableListView>
    implements AbsListView.OnScrollListener, TMExpandableAdapterCallback{

    private final String TAG = "TMExpandableSmoothScrollFeature";

    /**
     * The four values pick the rule SmoothAdapter uses to decide whether a recycled row's images
     * resume: RADICAL only when idle, SMART and LAZY when not flinging or within 300 ms of a fling
     * starting, FAST always.
     */
    public static final int MODE_RADICAL = 0;
    public static final int MODE_SMART = 1;
    public static final int MODE_LAZY = 2;
    public static final int MODE_FAST = 3;
    /**
     * Stays RADICAL only when no attributes are passed; with attributes the XML value or a
     * version-based default replaces it.
     */
    private int smoothScrollMode = MODE_RADICAL;//默认是激进模式

    /**
     * Wall-clock time in milliseconds of the last switch to fling, compared against the 300 ms
     * window in FlingJustBegin.
     */
    private long startFlingTime;
    
    /**
     * Starts as idle so rows built before any scroll event count as idle and resume at once.
     */
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr){
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TMListView, defStyleAttr, 0);
            if (typedArray != null) {
                // With no smoothScroll attribute in XML, API 19 and above defaults to FAST and
                // older versions to SMART.
                if (Build.VERSION.SDK_INT >= 19) {
                    smoothScrollMode = typedArray.getInt(R.styleable.TMListView_smoothScroll, MODE_FAST);
                } else {
                    smoothScrollMode = typedArray.getInt(R.styleable.TMListView_smoothScroll, MODE_SMART);
                }
                typedArray.recycle();
            }
        }
    }

    @Override
    public void setHost(ExpandableListView host){
        super.setHost(host);
        // AbsListView keeps one scroll listener, so this replaces any listener set on the host
        // before.
        host.setOnScrollListener(this);
    }

    /**
     * 设置滑动时控制专辑图图片加载策略。
     * @param mode MODE_RADICAL 激进模式,
     *        MODE_SMART 智能模式,
     *        MODE_LAZY 懒惰模式,
     *        MODE_FAST 快速模式
     */
    public void setSmoothScrollMode(int mode) {
        this.smoothScrollMode = mode;
    }

    @Override
    public ExpandableListAdapter wrapAdapter(ExpandableListAdapter args) {
        // The instanceof check keeps an adapter that is already wrapped from being wrapped twice;
        // null passes through unchanged.
        if (args != null && !(args instanceof SmoothAdapter)) {
            return new SmoothAdapter(args);
        }
        return args;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        // On idle every image under the list view resumes and all are told scrolling has ended,
        // which releases images a fling held back.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            resume(view);
            setScroll(view, false);
        } else if (SCROLL_STATE_FLING == scrollState){
            // Only the start of a fling is timed; touch scrolling just updates the state.
            startFlingTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
    
    public int getScrollState(){
        return mScrollState;
    }

    private ImageLoadFeature getImageLoadFeature(TMImageView imageView){
        return imageView.getImageLoadFeature();
    }
    
    /**
     * Walks the view tree depth first and passes the flag to every TMImageView leaf; other leaf
     * views are ignored.
     */
    private void setScroll(View child, boolean isScroll) {
        
        if (child instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)child;
            for (int i = 0; i < vg.getChildCount();++i){
                setScroll(vg.getChildAt(i),isScroll);
            }

        } else if (child instanceof TMImageView){
            ((TMImageView) child).onScroll(isScroll);
        }
    }

    /**
     * Resumes the image load feature of every TMImageView under the given view, skipping images
     * that have none.
     */
    private void resume(View child){
        if (child instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)child;
            for (int i = 0; i < vg.getChildCount();++i){
                resume(vg.getChildAt(i));
            }
        } else if (child instanceof TMImageView){
            ImageLoadFeature feature = getImageLoadFeature((TMImageView)child);
            if(feature != null){
                feature.resume();
            }
        }
    }
    
    /**
     * Running result shared across getMaxImage's recursive calls, so it has to be cleared before
     * each new search.
     */
    TMImageView maxImageView = null;

    /**
     * 递归查找最宽的专辑图
     */
    private TMImageView getMaxImage(View child){

        if (child instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)child;
            for (int i = 0; i < vg.getChildCount();++i){
                getMaxImage(vg.getChildAt(i));
            }
        } else if (child instanceof TMImageView){
            if (maxImageView == null){
                maxImageView = (TMImageView)child;
            }else{
                // The comparison is strict, so among equally wide images the first one met in tree
                // order is kept.
                if ((child).getWidth() > maxImageView.getWidth()){
                    maxImageView = (TMImageView)child;
                }
            }
        }

        return maxImageView;
    }

    /**
     * Shared across resumeLargeImage's recursion: any one large image sets it and it stays true up
     * the call chain.
     */
    private boolean largeImageFound = false;
    private boolean resumeLargeImage(View child){
        if (child instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)child;
            for (int i = 0; i < vg.getChildCount();++i){
                resumeLargeImage(vg.getChildAt(i));
            }
        } else if (child instanceof TMImageView){
            //如果专辑图的宽度超过屏幕宽度的1/4，就加载专辑图
            if (child.getWidth() > (TMDeviceInfoUtil.instance(getHost().getContext()).getScreenWidth()) / 4){
                // For example, on a 1080 px wide screen the limit is 270 px, so a 300 px image is
                // resumed here; every image over the limit resumes, not only the first.
                largeImageFound = true;

                ImageLoadFeature feature = getImageLoadFeature((TMImageView)child);
                if(feature != null){
                    feature.resume();
                }
            }
        }
        // The return value is the shared field, not the result for this subtree, so it is only
        // meaningful after smartResume has reset the flag.
        return largeImageFound;
    }

    private void smartResume(View container){
        // Without the reset a large image found during an earlier row would make this row skip its
        // fallback.
        largeImageFound = false;//每次都初始化标志位
        if (!resumeLargeImage(container)){
            // Cleared so the widest image is searched within this container only, not compared
            // against one from another row.
            maxImageView = null;//每次都置空缓存。
            TMImageView image = getMaxImage(container);
            if (image != null){
                // Fallback when no image exceeds a quarter of the screen: only the widest one
                // loads, so a row with small images still shows one picture.
                resume(image);
            }
        }
    }
    
    private void pause(View child, boolean isFling) {
        if (child instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)child;
            for (int i = 0; i < vg.getChildCount();++i){
                pause(vg.getChildAt(i),isFling);
            }

        } else if (child instanceof TMImageView) {
            ImageLoadFeature feature = getImageLoadFeature((TMImageView)child);
            if(feature != null){
                if(SCROLL_STATE_TOUCH_SCROLL == mScrollState && isFling){
                    feature.pause();
                }else{
                    feature.pause();
                }
            }
        }
    }

    /**
     * 判断Fling刚起步（300毫秒以内）
     * 滑动的时候有个Idle状态，默认值mScrollState应该置为该状态。
     * @return true代表可以控制。
     */
    private boolean FlingJustBegin(){
        if (SCROLL_STATE_FLING == mScrollState){
            // For example, a fling begun 250 ms ago passes and one begun 400 ms ago does not; abs
            // keeps a backwards clock step from reading as a negative age.
            if(Math.abs(System.currentTimeMillis() - startFlingTime)<300){
                return true;
            }
        }
        return false;
    }

    /**
     * 该类可以起到减速慢滑时候，下载图片的作用。
     */
    class SmoothAdapter implements ExpandableListAdapter {
        
        /**
         * Wrapped adapter that builds all rows and answers the data queries; this class only adds
         * the image-loading decisions after each row is built.
         */
        private ExpandableListAdapter mDelegateAdapter;
        
        public SmoothAdapter(ExpandableListAdapter delegateAdapter) {
            mDelegateAdapter = delegateAdapter;
        }
        
        @Override
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            
            // A non-null convertView means a recycled row; a freshly inflated group row always
            // resumes its images below.
            boolean isAsync = (convertView != null);
            View view = mDelegateAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
            // Each build tells the row's images whether the list is flinging at this moment.
            setScroll(view, (mScrollState == SCROLL_STATE_FLING));
            boolean doResume = false;
            if (isAsync){
                // A mode value outside the four constants leaves doResume false, so a recycled
                // row's images stay as they are.
                switch (smoothScrollMode) {
                    case MODE_RADICAL:
                        doResume = (mScrollState == SCROLL_STATE_IDLE);
                        break;
                    case MODE_SMART:
                        // 惯性滑动且速度小于某个域值
                        doResume = (mScrollState != SCROLL_STATE_FLING || FlingJustBegin());
                        break;
                    case MODE_LAZY:
                        doResume = (mScrollState != SCROLL_STATE_FLING || FlingJustBegin());
                        break;
                    case MODE_FAST:
                        doResume = true;
                        break;
                }
            }else{ 
                doResume = true;
            }
            if (doResume) {
                // In SMART mode while idle, smartResume loads only images wider than a quarter of
                // the screen, or else just the widest one, instead of every image in the row.
                if (smoothScrollMode == MODE_SMART && mScrollState == SCROLL_STATE_IDLE){
                    smartResume(view);
                }else{
                    resume(view);
                }
            }

            return view;
        }
        
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                       ViewGroup parent) {
            
            View view = mDelegateAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView,
                parent);
            setScroll(view, (mScrollState == SCROLL_STATE_FLING));
            boolean doResume = false;
            // Unlike group rows, child rows apply the mode rule whether or not the view was
            // recycled.
            switch (smoothScrollMode){
                case MODE_RADICAL:
                    doResume = (mScrollState == SCROLL_STATE_IDLE);
                    break;
                case MODE_SMART:
                    // 惯性滑动且速度小于某个域值
                    doResume = (mScrollState != SCROLL_STATE_FLING || FlingJustBegin());
                    break;
                case MODE_LAZY:
                    doResume = (mScrollState != SCROLL_STATE_FLING || FlingJustBegin());
                    break;
                case MODE_FAST:
                    doResume = true;
                    break;
            }
            if (doResume) {
                // For child rows smartResume is used in SMART mode while the list is scrolling or
                // flinging; when idle, every image in the row resumes.
                if (smoothScrollMode == MODE_SMART && mScrollState != SCROLL_STATE_IDLE){
                    smartResume(view);
                }else{
                    resume(view);
                }
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return mDelegateAdapter.isChildSelectable(groupPosition, childPosition);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegateAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEmpty() {
            return mDelegateAdapter.isEmpty();
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            mDelegateAdapter.onGroupExpanded(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            mDelegateAdapter.onGroupCollapsed(groupPosition);
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return mDelegateAdapter.getCombinedChildId(groupId, childId);
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return mDelegateAdapter.getCombinedGroupId(groupId);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mDelegateAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDelegateAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getGroupCount() {
            return mDelegateAdapter.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mDelegateAdapter.getChildrenCount(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mDelegateAdapter.getGroup(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return mDelegateAdapter.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return mDelegateAdapter.getChildId(groupPosition, childPosition);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegateAdapter.hasStableIds();
        }

    }
    
}
