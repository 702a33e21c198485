/*
 * Shows a horizontally paging banner that loops through Banner items, sizes itself from the screen
 * width, and advances one page every three seconds. setData or initBanner fill the item lists.
 * bindData then builds one image view per item into mViews, and the pager adapter maps its very
 * large position range onto those views by remainder. One Runnable posted on this view drives the
 * auto-advance. Window attach and detach, the host's onResume and onStop, and touches on the pager
 * start and stop it. Clicks go to a single OnBannerClickListener along with the tapped item.
 */
package com.taobao.selvodor.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.selvodor.model.Banner;
import com.taobao.selvodor.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 首页banner
 */
public class IndexBanner extends FrameLayout {

	private SmoothViewPager mViewPager;
	/**
	 * The list the pager actually shows; bindData may append repeats to it.
	 */
	private List<Banner> mItems = new ArrayList<Banner>();
	/**
	 * The list exactly as last supplied, kept unrepeated so isSameBanner can compare against it.
	 */
	private List<Banner> mOriginItems = new ArrayList<Banner>();
	private final List<ImageView> mViews = new ArrayList<ImageView>();
	private CirclePageIndicator mIndicator;
	/**
	 * Banner height as a fraction of its width, used for the pager size and for each page view.
	 */
	private float ratio = 0.32f;
	private static final long CYCLE_INTERVAL_MILLS = 3000;
	private static final String TAG = "IndexBanner";
	private OnBannerClickListener mListener;
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;
	/**
	 * A view that is disabled while a finger is on the pager and enabled again when the gesture
	 * ends.
	 */
	private View mRelatedView;
	private int mDefaultResource = R.drawable.selvodor_index_banner;
	private int mDefaultLoadResource = R.drawable.selvodor_default_no_bg;
	private boolean autoScroll = true;
	/**
	 * Binds one page view to its item and its index in mItems.
	 */
	private class BannerClickListener implements OnClickListener {

		Banner item;
		int position;
		public BannerClickListener(Banner item, int position){
			this.item = item;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The tag holds the index in the repeated list, so with two banners repeated to four,
			// the second copy of the first banner reports 2. The listener's boolean result is
			// ignored.
			v.setTag(position);
			if(mListener!=null){
				mListener.onBannerClick(v, item);
			}
		}
		
	}

	public void ignoreViewEvent(View view){
		mRelatedView = view;
	}
	public IndexBanner(Context context) {
		super(context);
		init(context, null);
	}

	public IndexBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public IndexBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.ddt_banner_view,
				this, true);
		mViewPager =  (SmoothViewPager) findViewById(R.id.vp_photos);
		mIndicator = (CirclePageIndicator) findViewById(R.id.pi_indicator);
		mViewPager.setScrollDurationFactor(1);
		if(attrs != null){
			 TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.IndexBanner);
		        if(array != null){
		            widthOffset = array.getDimensionPixelSize(R.styleable.IndexBanner_banner_width_offset, 0);
		            array.recycle();
		        }
		}
		// Runs after widthOffset is read from the attributes, so the offset is subtracted from the
		// first size.
		calcBannerSize();
		mViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The related view stays disabled from the first touch event until ACTION_UP or ACTION_CANCEL.
				if(mRelatedView != null){
					mRelatedView.setEnabled(false);
				}
				// DOWN cancels the pending advance so the pager does not move mid-drag. UP, CANCEL
				// and OUTSIDE re-enable the related view and restart a full three-second wait.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stopCycleTimer();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					if(mRelatedView != null){
						mRelatedView.setEnabled(true);
					}
					startCycleTimer();
					break;
				case MotionEvent.ACTION_UP:
					if(mRelatedView != null){
						mRelatedView.setEnabled(true);
					}
					startCycleTimer();
					break;
				}
				// The pager still handles the event itself, but returning true keeps this listener
				// as the consumer.
				v.onTouchEvent(event);
				return true;
			}
		});
	}
	/**
	 * Its initializer runs right after the superclass constructor and before init's body, so the
	 * styled value set in init is not overwritten.
	 */
	int widthOffset = 0;
	private void calcBannerSize(){
		ViewGroup.LayoutParams para = mViewPager.getLayoutParams();
		if(para != null){
			int width = ScreenUtil.getScreenSize().x;
			para.width = width - widthOffset;
			// For example, a 1080-pixel screen with no offset and ratio 0.32 gives 1080 by 345,
			// since 345.6 is truncated.
			para.height = (int)(para.width * ratio);
			mViewPager.setLayoutParams(para);
		}
	}

	/**
	 * Binds a single placeholder page built from mDefaultResource.
	 */
	public void initBanner() {
		showDefaultData();
		bindData();
	}

	public void setPaddingRadius(int padding) {
		mIndicator.setPaddingRadius(padding);
	}
	public CirclePageIndicator getIndicator(){
		return mIndicator;
	}
	public void setPageColor(int color){
		mIndicator.setPageColor(color);
	}
	public void setFillColor(int color){
		mIndicator.setFillColor(color);
	}
	
	public void setDefaultResource(int defaultResource){
		mDefaultResource = defaultResource;
	}
	
	public void setDefaultLoadResource(int defaultResource){
		mDefaultLoadResource = defaultResource;
	}
	
	/**
	 * The placeholder uses a drawable resource, so bindData takes the resource branch rather than
	 * loading a URL.
	 */
	private void showDefaultData() {
		Banner banner = new Banner();
		banner.setmResource(mDefaultResource);
		banner.setTitle("defaultBanner");
		mItems.clear();
		mItems.add(banner);
		mOriginItems.clear();
		mOriginItems.add(banner);
	}

	public void stopCycleTimer() {
		removeCallbacks(mRefresh);
	}

	public void startCycleTimer() {
		// Removing first keeps at most one pending callback, even though several paths call this.
		removeCallbacks(mRefresh);
		postDelayed(mRefresh, CYCLE_INTERVAL_MILLS);
	}

	private Runnable mRefresh = new Runnable() {

		@Override
		public void run() {
			if (null != mViewPager && autoScroll) {
				int nextPosition = mViewPager.getCurrentItem() ;
				if(mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() != 0){
					nextPosition++;
					// With a single page the adapter count is 1, and ViewPager clamps the new
					// index so the page stays put.
					mViewPager.setCurrentItem(nextPosition, true);
				}
			}
			// Reposts even when autoScroll is false, so turning it back on resumes without another
			// start call.
			postDelayed(this, CYCLE_INTERVAL_MILLS);
		}
	};

	public void setData(List<Banner> items) {
		// Skips rebinding when the same objects arrive again in the same order. An empty list
		// never matches, because mOriginItems always holds at least the placeholder after setData.
		if (isSameBanner(items)) {
			return;
		}
		if (items.size() > 0) {
			mItems.clear();
			mItems.addAll(items);
			mOriginItems.clear();
			mOriginItems.addAll(items);
		} else {
			showDefaultData();
		}
		bindData();
	}

	private boolean isSameBanner(List<Banner> items) {
		if (items.size() == mOriginItems.size()) {
			int i = 0;
			for (Banner banner : items) {
				// Compares references, not contents, so equal but newly created Banner objects
				// force a rebind.
				if (mOriginItems.get(i) != banner) {
					return false;
				}
				i++;
			}
			return true;
		}
		return false;
	}

	public void bindData() {
		mViews.clear();
		int cnt = mItems.size();
		// The old adapter stays on the pager in this case.
		if(cnt == 0){
			return;
		}
		// repeat short lists so that the pager always has more than three pages to cycle through
		if(cnt >1 && cnt <=3){
			// Traced: two items become four (a,b,a,b), and three become six. This keeps a page and
			// its neighbours as distinct views in the modulo mapping.
			while(mItems.size()<=3){
				for(int j=0; j< cnt; j++){
					mItems.add(mItems.get(j));
				}
			}
		}
		
		for (int i = 0; i < mItems.size(); i++) {
			Banner item = mItems.get(i);
			item.setIndex(i);
			ClickMaskRatioImageView bannerView = new ClickMaskRatioImageView(
					getContext());
			bannerView.setAspectRatio(ratio);
			bannerView.setScaleType(mScaleType);
			// A positive drawable id takes priority; otherwise the image is loaded from the item's
			// link, with mDefaultLoadResource shown while loading and on failure.
			if(item.getmResource()>0){
				bannerView.setImageResource(item.getmResource());
			}else{
				bannerView.setImageUrl(item.getImageLink());
				bannerView.setLoadFailImageResource(mDefaultLoadResource);
				bannerView.setPlaceHoldImageResId(mDefaultLoadResource);
				bannerView.setErrorImageResId(mDefaultLoadResource);
			}
			bannerView.setBackgroundResource(R.color.global_background);

			BannerClickListener clickListener = new BannerClickListener(item, i);
			bannerView.setOnClickListener(clickListener);
			mViews.add(bannerView);
		}
		// The adapter receives the count before repetition, which decides between one page and the
		// looping count.
		mViewPager.setAdapter(new CycleViewPagerAdapter(cnt));
		mIndicator.setViewPager(mViewPager);

		// The indicator is hidden only when there is one page.
		if (mItems.size() <= 1) {
			mIndicator.setVisibility(View.INVISIBLE);
		} else {
			mIndicator.setVisibility(View.VISIBLE);
		}
		startCycleTimer();
	}


	public interface OnBannerClickListener {
		boolean onBannerClick(View view, Banner item);
	}

	public void setOnBannerClickListener(OnBannerClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startCycleTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopCycleTimer();
	}

	public void onResume(){
		startCycleTimer();
	}

	public void onStop(){
		stopCycleTimer();
	}
	
	/**
	 * Clears and nulls mItems, which isEmpty, setData and bindData read.
	 */
	public void onDestroy(){
		if(mItems != null){
			mItems.clear();
			mItems = null;
		}
		stopCycleTimer();
	}

	public float getRatio() {
		return ratio;
	}

	/**
	 * Only the pager is resized here; page views built earlier keep their old ratio until bindData
	 * runs.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
		calcBannerSize();
	}

	/**
	 * Uses the pager's laid-out width when available and falls back to the screen width.
	 */
	public int getViewHeight(){
		int width = ScreenUtil.getScreenSize().x;
		ViewGroup.LayoutParams layParams = mViewPager.getLayoutParams();
		if(layParams != null){
			width = layParams.width;
		}
		return (int)(width * getRatio());
	}
	
	public ImageView.ScaleType getmScaleType() {
		return mScaleType;
	}

	/**
	 * Takes effect on the next bindData.
	 */
	public void setmScaleType(ImageView.ScaleType mScaleType) {
		this.mScaleType = mScaleType;
	}
	
	public boolean isEmpty(){
		return mItems.isEmpty();
	}
	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	/**
	 * Presents mViews as an effectively endless sequence by mapping each pager position onto a
	 * view by remainder.
	 */
	private class CycleViewPagerAdapter extends PagerAdapter implements CycleIconPagerAdapter{

		int size;
		public CycleViewPagerAdapter(int s){
			size = s;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			int realPosition = 0;
			int cnt = getActualCount();
			
			if(cnt ==0){
				realPosition = 0;
			}else {
				// For example, position 5 with four views shows mViews.get(1).
				realPosition = position % cnt;
			}
			View itemView = mViews.get(realPosition);
			// a page view may still be attached elsewhere; detach it before adding
			if (itemView.getParent() != null && itemView.getParent() instanceof ViewGroup) {
				((ViewGroup) itemView.getParent()).removeView(itemView);
			}
			((ViewPager) container).addView(itemView, 0);
			return itemView;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			int realPosition = 0;
			int cnt = getActualCount();
			
			if(cnt ==0){
				realPosition = 0;
			}else {
				realPosition = position % cnt;
			}
			ImageView imageview = null;
			// The bounds check covers a pager destroying a page after mViews has been rebuilt with
			// fewer views.
			if (realPosition < mViews.size()) {
				imageview = mViews.get(realPosition);
			}
			if (imageview != null) {
				((ViewPager) collection).removeView(imageview);
			}
		}

		@Override
		public int getCount() {
			if(size == 1){
				return 1;
			}
			// A large count lets swiping forward continue for a very long time. Paging starts at
			// position 0.
			return 1000000;
		}

		@Override
		public int getInstanceCount() {
			return size;
		}
		
		@Override
		public int getActualCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager adapter state is saved across recreation.
			return null;
		}

	}
}
