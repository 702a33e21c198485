/*
 * Extends ExpandableListView with a "load more" footer that asks a listener for the next page when
 * the user nears the end, plus a list of pluggable features that hook measure, layout, draw,
 * touch, focus and scroll. The view registers itself as the single platform scroll listener and
 * fans each event out to its own listener list and then to scroll-aware features. Paging state
 * lives in hasMore, pauseLoad and autoLoad. Callers report results through
 * loadMoreOnSuccessWithMore, loadMoreOnFail and loadMoreOnFinish. A main-thread handler resets a
 * load that gets no result within 30 seconds.
 */
package com.tmall.wireless.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.selvodor.PullRefreshConfig;
import com.handmark.pulltorefresh.library.IPullViewLoadingFactory;
import com.handmark.pulltorefresh.library.internal.BaseFooterLayout;
import com.handmark.pulltorefresh.library.internal.DefaultFooterLayout;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.FocusCallback;
import com.taobao.uikit.feature.callback.InterceptTouchEventCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.callback.MeasureCallback;
import com.taobao.uikit.feature.callback.ScrollCallback;
import com.taobao.uikit.feature.callback.TouchEventCallback;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.view.ViewGroupHelper;
import com.taobao.uikit.feature.view.ViewHelper;
import com.taobao.uikit.utils.FeatureList;
import com.taobao.uikit.utils.IFeatureList;
import com.tmall.wireless.ui.feature.RecyclerCallback;
import com.tmall.wireless.ui.feature.TMExpandableAdapterCallback;
import com.tmall.wireless.ui.feature.TMExpandableSmoothScrollFeature;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动加载下一页的组合列表容器
 * <p>
 * 滑动停顿的时候, 再触发加载更多
 */
public class TMExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener, ViewGroupHelper, ViewHelper,
		IFeatureList<ExpandableListView> {
	private BaseFooterLayout mFoot;// 加载更多的view
	private loadMoreListener loadMorelistener;
	/**
	 * Below KitKat this flag stays true after removal, because the footer is only hidden there.
	 */
	private boolean addFooterView = false;// 是否添加过FootView

	/**
	 * Starts false, so auto-load cannot fire until loadMoreOnSuccessWithMore has been called once.
	 */
	private boolean hasMore = false; // 是否还有下一页
	private boolean autoLoad = true; // 是否自动加载下一页
	private static final int MSG_LOADING_TIME_OUT = 1;

	public interface loadMoreListener {
		void onLoadMore();
	}

	private AbsListView.OnScrollListener onScrollListener = null;
	/**
	 * Starts true. It becomes false when scrolling goes idle or after a success or finish. It
	 * becomes true again on failure or timeout, so a failed page is retried only after the user
	 * lets the list settle.
	 */
	private boolean pauseLoad = true;// 停顿式加载更多
	/**
	 * With the default 5 and getCount() of 20, loading starts once the last visible position
	 * reaches 15.
	 */
	private int earlyCountForAutoLoad = 5;// 距离末尾多少项时提前加载下一页

	private TMExpandableSmoothScrollFeature smoothFeature = null;
	private FeatureList<ExpandableListView> mFeatureList = new FeatureList<ExpandableListView>(
			this);// new Feature mechanism
	private List<AbsListView.OnScrollListener> mOnScrollListeners = new ArrayList<AbsListView.OnScrollListener>();
	private boolean unScroll;//是否不可滑动

	public TMExpandableListView(Context context) {
		this(context, null);
	}

	public TMExpandableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TMExpandableListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The view takes the platform slot for itself; the overridden setOnScrollListener below
		// only adds to mOnScrollListeners.
		super.setOnScrollListener(this);
		this.setDrawingCacheEnabled(false);
		this.setChildrenDrawingCacheEnabled(false);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		smoothFeature = new TMExpandableSmoothScrollFeature();
		smoothFeature.constructor(context, attrs, defStyleAttr);
		// The feature must be added before setRecyclerListener runs, so the override can find it
		// and wrap the listener.
		this.addFeature(smoothFeature);

		this.mFeatureList.init(context, attrs, defStyleAttr);
		setRecyclerListener(new RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
			}
		});
	}

	/**
	 * 注册加载更多的功能
	 *
	 * @param loadMorelistener 事件触发器
	 */
	public void enableAutoLoadMore(final Context context,
			final loadMoreListener loadMorelistener) {
		// Clears the old listener, footer and scroll hook, so repeated calls do not stack scroll
		// listeners.
		disableAutoLoadMore();

		autoLoad = true;
		this.loadMorelistener = loadMorelistener;
		// A footer set earlier through setLoadMoreFooterView, or kept from a previous call, is
		// reused. A new one comes from the configured factory, or else from DefaultFooterLayout.
		if (mFoot == null) {
			final IPullViewLoadingFactory factory = PullRefreshConfig.getInstance().loadingFactory;
			if (factory != null)
				mFoot = factory.createFooterLoadingView();
		}

		if (mFoot == null) {
			mFoot = new DefaultFooterLayout(context,
					new BaseFooterLayout.OnLoadMoreClickListener() {
						@Override
						public void onLoadMoreClick() {
							loadMoreOnLoading();
							// Uses the current listener, since mFoot is reused by later enable
							// calls.
							final loadMoreListener current = TMExpandableListView.this.loadMorelistener;
							if (current != null) {
								current.onLoadMore();
							}
						}
					});
		}

		this.loadMorelistener = loadMorelistener;
		addFooter();
		// Redundant after disableAutoLoadMore, but it keeps a single auto-load listener in the
		// list.
		removeOnScrollListener(onScrollListener);
		onScrollListener = new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					pauseLoad = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Trigger window: the last visible position must be above 0 and within
				// earlyCountForAutoLoad of the end, and the view must be visible. getCount() here
				// is the flat count of groups and expanded children seen by the list.
				if (autoLoad && getLastVisiblePosition() > 0 && getLastVisiblePosition() >= getCount() - earlyCountForAutoLoad && getVisibility() == View.VISIBLE) {
					// Also needs more pages, a listener, a clickable footer and an unpaused state.
					// This blocks repeated triggers while onScroll keeps firing.
					if (hasMore && loadMorelistener != null && mFoot != null
							&& mFoot.isClickable()
							&& !pauseLoad) {
						loadMoreOnLoading();
						loadMorelistener.onLoadMore();
					}
				}
			}

		};
		this.setOnScrollListener(onScrollListener);
	}
	
	/**
     * 设置加载更多FootView
     */
    public void setLoadMoreFooterView(BaseFooterLayout footer){
		// Only takes effect before any footer exists, so it must be called before
		// enableAutoLoadMore to replace the default.
		if(mFoot == null) {
			mFoot = footer;
		}
    }
    
    /**
     * @desc 获得加载更多FootView
     */
	public BaseFooterLayout getLoadMoreFooterView() {
		return mFoot;
	}
	
	/**
	 * 调整触发自动加载下一页的位置
	 */
	public void earlyCountForAutoLoad(int earlyCountForAutoLoad) {
		this.earlyCountForAutoLoad = earlyCountForAutoLoad;
	}

	/**
	 * 关闭自动加载下一页的功能
	 */
	public void disableAutoLoadMore() {
		autoLoad = false;
		this.loadMorelistener = null;
		removeloadMoreFooterView();
		this.removeOnScrollListener(onScrollListener);
	}

	/**
	 * 成功获取下一页, 并且还有更多
	 */
	public void loadMoreOnSuccessWithMore() {
		// Cancels the pending 30-second reset, because a result arrived.
		mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
		// With no rows the footer is detached (or hidden below KitKat), and hasMore and pauseLoad
		// stay unchanged.
		if (getCount() == 0) {
			// 无数据的情况下先不添加FooterView
			removeloadMoreFooterView();
			return;
		}
		pauseLoad = false;
		addFooter();
		showGetMore();
		hasMore = true;
	}

	/**
	 * 获取下一页失败
	 */
	public void loadMoreOnFail() {
		mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
		if (getCount() == 0) {
			// 无数据的情况下先不添加FooterView
			removeloadMoreFooterView();
			return;
		}
		// Pausing stops onScroll from retrying at once; the next idle scroll state clears it.
		pauseLoad = true;
		if (hasMore) {
			addFooter();
			showGetMoreFail();
		} else {
			if (mFoot != null) {
				mFoot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 正在加载下一页
	 */
	private void loadMoreOnLoading() {
		// 防止超时未重置状态
		mainHandler.sendEmptyMessageDelayed(MSG_LOADING_TIME_OUT, 30000);
		if (getCount() == 0) {
			// 无数据的情况下先不添加FooterView
			removeloadMoreFooterView();
			return;
		}
		addFooter();
		showWait();
	}
	
	public void loadMoreOnFinish() {
		loadMoreOnFinish(true);
	}

	/**
	 * 设定已经加载完毕
	 */
	public void loadMoreOnFinish(final boolean showFinishFooter) {
		mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
		if (getCount() == 0) {
			// 无数据的情况下先不添加FooterView
			removeloadMoreFooterView();
			return;
		}
		pauseLoad = false;
		hasMore = false;
		// Posted so that the height check reads child sizes after the current layout pass.
		// Exceptions in it are swallowed.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Keeps the footer only when content overflows. For example, three children of
					// 200 px give 600 px; in an 800 px view with the first visible position 0, the
					// result is false, so the footer is removed.
					boolean isCanOverScroll = showFinishFooter && ((getListViewTotalHeight() > getMeasuredHeight()) || (getFirstVisiblePosition() > 0));//内容能超屏
					showFinish(isCanOverScroll);
				} catch(Throwable t) {

				}
			}
		});
	}

	private void addFooter() {
		if (mFoot != null) {
			ListAdapter adapter = getAdapter();
			// The footer shows only when the wrapped list adapter has rows; it is attached at most
			// once thanks to the addFooterView flag.
			if (adapter != null && adapter.getCount() != 0) {
				mFoot.setVisibility(View.VISIBLE);
			}else{
				mFoot.setVisibility(View.GONE);
			}
			if (!addFooterView) {
				addFooterView(mFoot);
				addFooterView = true;
			}
		}
	}

	/**
	 * 删除FootView
	 */
	private void removeloadMoreFooterView() {
		if (mFoot == null){
			return;
		}
		int sdk_int = Build.VERSION.SDK_INT;
		// Before KitKat, ListView accepts footers only before setAdapter. So the footer is hidden
		// rather than removed there, and addFooter can later just make it visible again.
		if (sdk_int >= Build.VERSION_CODES.KITKAT) {
			if (addFooterView) {// 没有添加过FootView，不移除
				this.removeFooterView(mFoot);
				addFooterView = false;
			}
		} else {
			mFoot.setVisibility(GONE);
		}
	}

	private int getListViewTotalHeight() {
		// Sums only the currently attached children, not the full content height.
		int count = getChildCount();
		int total = 0;
		if (count > 0) {
			try {
				for (int i = 0; i < count; i++) {
					View s = getChildAt(i);
					total += s.getMeasuredHeight();
				}
			} catch (Exception e) {
			}
		}
		return total;
	}

	// 显示加载中
	private void showWait() {
		if (mFoot != null) {
			mFoot.showWait();
		}
	}

	// 显示获取失败
	private void showGetMoreFail() {
		if (mFoot != null) {
			mFoot.showGetMoreFail();
		}
	}

	// 显示获取更多Text
	private void showGetMore() {
		if (mFoot != null) {
			mFoot.showGetMore();
		}
	}

	// 显示加载完毕
	private void showFinish(boolean keepFooter) {
		if (mFoot != null) {
			// The footer always gets true; keepFooter only decides whether it stays attached.
			mFoot.showFinish(true);
			if (keepFooter) {
				addFooter();
			} else {
				removeloadMoreFooterView();
			}
		}

	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Appends instead of replacing. Null is ignored, duplicates are kept, and each copy
		// receives events.
		if(listener == null) return;
		mOnScrollListeners.add(listener);
	}

	public void removeOnScrollListener(OnScrollListener listener) {
		if(listener == null) return;
		// ArrayList.remove drops only the first matching entry.
		mOnScrollListeners.remove(listener);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Registered listeners run in insertion order, then any feature that also implements
		// OnScrollListener.
		for (OnScrollListener listener : mOnScrollListeners) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof OnScrollListener) {
				((OnScrollListener) f).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		for (OnScrollListener listener : mOnScrollListeners) {
			if(listener != null) {
				listener.onScrollStateChanged(view, scrollState);
			}
		}
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof OnScrollListener) {
				((OnScrollListener) f).onScrollStateChanged(view, scrollState);
			}
		}
	}

	@android.annotation.SuppressLint("WrongCall")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with an AT_MOST height of Integer.MAX_VALUE >> 2 (536870911), which fits
		// MeasureSpec's 30-bit size field. The list then reports its full content height, and the
		// features' measure hooks are skipped.
		if (unScroll) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			return;
		}
		// Before-hooks run in list order and after-hooks in reverse. The first feature thus wraps
		// all others, and the same pattern repeats in every hook below.
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof MeasureCallback) {
				((MeasureCallback) f).beforeOnMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof MeasureCallback) {
				((MeasureCallback) f).afterOnMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof LayoutCallback) {
				((LayoutCallback) f).beforeOnLayout(changed, l, t, r, b);
			}
		}
		super.onLayout(changed, l, t, r, b);
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof LayoutCallback) {
				((LayoutCallback) f).afterOnLayout(changed, l, t, r, b);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof CanvasCallback) {
				((CanvasCallback) f).beforeDraw(canvas);
			}
		}
		super.draw(canvas);
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof CanvasCallback) {
				((CanvasCallback) f).afterDraw(canvas);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof CanvasCallback) {
				((CanvasCallback) f).beforeDispatchDraw(canvas);
			}
		}
		super.dispatchDraw(canvas);
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof CanvasCallback) {
				((CanvasCallback) f).afterDispatchDraw(canvas);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof CanvasCallback) {
				((CanvasCallback) f).beforeOnDraw(canvas);
			}
		}
		super.onDraw(canvas);
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof CanvasCallback) {
				((CanvasCallback) f).afterOnDraw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof TouchEventCallback) {
				((TouchEventCallback) f).beforeOnTouchEvent(ev);
			}
		}
		boolean res = super.onTouchEvent(ev);
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof TouchEventCallback) {
				((TouchEventCallback) f).afterOnTouchEvent(ev);
			}
		}
		return res;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof TouchEventCallback) {
				((TouchEventCallback) f).beforeDispatchTouchEvent(ev);
			}
		}
		boolean res = super.dispatchTouchEvent(ev);
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof TouchEventCallback) {
				((TouchEventCallback) f).afterDispatchTouchEvent(ev);
			}
		}
		return res;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
								  Rect previouslyFocusedRect) {
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof FocusCallback) {
				((FocusCallback) f).beforeOnFocusChanged(gainFocus, direction, previouslyFocusedRect);
			}
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof FocusCallback) {
				((FocusCallback) f).afterOnFocusChanged(gainFocus, direction, previouslyFocusedRect);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof FocusCallback) {
				((FocusCallback) f).beforeOnWindowFocusChanged(hasWindowFocus);
			}
		}
		super.onWindowFocusChanged(hasWindowFocus);
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof FocusCallback) {
				((FocusCallback) f).afterOnWindowFocusChanged(hasWindowFocus);
			}
		}
	}

	@Override
	public void setMeasuredDimension(long widthLong, long heightLong) {
		// Serves the helper interface by narrowing both longs to int with plain casts and passing
		// them to the protected View method.
		super.setMeasuredDimension((int) widthLong, (int) heightLong);
	}

	@Override
	public void measureChild(View child, int parentWidthSpec,
							 int parentHeightSpec, int lastHeight) {
		// lastHeight is ignored; only the standard ViewGroup measure is called.
		super.measureChild(child, parentWidthSpec, parentHeightSpec);
	}

	@Override
	public boolean drawChild(Canvas canvas, View child, long drawingTime,
							 int lastHeight) {
		// lastHeight is ignored; drawing goes to the standard ViewGroup.drawChild.
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// There is no before-hook here. Every intercepting feature is asked in reverse order, and
		// the non-short-circuit | makes sure each is called even after one returns true.
		boolean res = super.onInterceptTouchEvent(ev);
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof InterceptTouchEventCallback) {
				res = res
						| ((InterceptTouchEventCallback) f)
						.onInterceptTouchEvent(ev);
			}
		}
		return res;
	}

	@Override
	public void computeScroll() {
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if (f instanceof ScrollCallback) {
				((ScrollCallback) f).beforeComputeScroll();
			}
		}
		super.computeScroll();
		for (int i = mFeatureList.size() - 1; i >= 0; i--) {
			AbsFeature<? super ExpandableListView> f = mFeatureList.get(i);
			if (f instanceof ScrollCallback) {
				((ScrollCallback) f).afterComputeScroll();
			}
		}
	}

	@Override
	public boolean addFeature(AbsFeature<? super ExpandableListView> tmExpandableSmoothScrollFeature) {
		return mFeatureList.addFeature(tmExpandableSmoothScrollFeature);
	}

	@Override
	public AbsFeature<? super ExpandableListView> findFeature(Class<? extends AbsFeature<? super ExpandableListView>> featureClz) {
		return mFeatureList.findFeature(featureClz);
	}

	@Override
	public boolean removeFeature(Class<? extends AbsFeature<? super ExpandableListView>> featureClz) {
		return mFeatureList.removeFeature(featureClz);
	}

	@Override
	public void clearFeatures() {
		mFeatureList.clearFeatures();
	}

	@Override
	public void init(Context context, AttributeSet attrs, int defStyleAttr) {
		// The constructor has already run this once with the same arguments; calling it again
		// reinitializes the features.
		mFeatureList.init(context, attrs, defStyleAttr);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// Each adapter-wrapping feature wraps the result of the previous one, so the last such
		// feature ends up outermost.
		for (AbsFeature<? super ExpandableListView> f : mFeatureList) {
			if(f instanceof TMExpandableAdapterCallback) {
				adapter = ((TMExpandableAdapterCallback)f).wrapAdapter(adapter);
			}
		}
		super.setAdapter(adapter);
	}

	public boolean isUnScroll() {
		return unScroll;
	}

	public void setUnScroll(final boolean unScroll) {
		this.unScroll = unScroll;
	}

	@Override
	public void setRecyclerListener(RecyclerListener listener) {
		// Looks the feature up by class, so a listener set after that feature is removed passes
		// through unwrapped.
		TMExpandableSmoothScrollFeature feature = (TMExpandableSmoothScrollFeature) findFeature(TMExpandableSmoothScrollFeature.class);
		if (feature != null && feature instanceof RecyclerCallback) {
			listener = (RecyclerListener) ((RecyclerCallback)feature).wrapRecycler(listener);
		}
		super.setRecyclerListener(listener);
	}

	/**
	 * Bound to the main looper, so the timeout callback always runs on the UI thread whatever
	 * thread queued it.
	 */
	private Handler mainHandler = new InnerHandler(this, Looper.getMainLooper());
	static class InnerHandler extends Handler {
		/**
		 * A weak reference keeps a pending 30-second message from holding the view alive after it
		 * is dropped.
		 */
		private final WeakReference<TMExpandableListView> view;

		public  InnerHandler(TMExpandableListView view) {
			super();
			this.view = new WeakReference<TMExpandableListView>(view );
		}

		public  InnerHandler(TMExpandableListView view, Looper looper) {
			super(looper);
			this.view = new WeakReference<TMExpandableListView>(view );
		}

		@Override
		public void handleMessage(Message msg) {
			if (view == null) return;
			TMExpandableListView tmImageView = view.get();
			if (tmImageView == null) return;
			if (msg.what == MSG_LOADING_TIME_OUT) {
				// Timeout path: it pauses auto-load and restores the "get more" footer state, so
				// the user can tap to retry.
				tmImageView.pauseLoad = true;
				tmImageView.showGetMore();
			}
			super.handleMessage(msg);
		}
	};
}
