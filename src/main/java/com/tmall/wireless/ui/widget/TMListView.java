/*
 * Adds paged "load more" to the list. A footer view shows waiting, retry, failure and finished
 * states, and a scroll listener calls the caller's loadMoreListener once the last visible row
 * comes within earlyCountForAutoLoad of the end. The caller reports each page result through
 * loadMoreOnSuccessWithMore, loadMoreOnFail or loadMoreOnFinish, and hasMore, pauseLoad and
 * autoLoad gate further requests. A main-thread handler arms a 30 s timeout with each request, and
 * the result methods cancel it. It also wraps recycler listeners for the smooth-scroll feature and
 * can work out scroll limits itself when nested in a scroll view.
 */
package com.tmall.wireless.ui.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AbsListView;

import com.selvodor.PullRefreshConfig;
import com.handmark.pulltorefresh.library.IPullViewLoadingFactory;
import com.handmark.pulltorefresh.library.internal.BaseFooterLayout;
import com.handmark.pulltorefresh.library.internal.DefaultFooterLayout;
import com.taobao.uikit.extend.feature.features.SmoothScrollFeature;
import com.taobao.uikit.feature.view.TListView;
import com.tmall.wireless.ui.feature.RecyclerCallback;
import com.tmall.wireless.ui.util.TMLoadMoreHelper;

/**
 *  提供加载更多等功能的ListView
 *
 *   使用方法：
 *
 *   1、启用加载更多功能
 *   TMListView lsv = new TMListView(context);
 *   lsv.enableAutoLoadMore(context, loadMoreListener);
 *
 *   2、设置adapter
 *   ListAdapter adapter = .......
 *   lsv.setAdapter(adapter);
 *
 *   3、监听加载更多消息
 *   private loadMoreListener loadMoreListener = new loadMoreListener(){
 *      @Override
 *      public void onLoadMore(){
 *          ......
 *      }
 *   }
 *
 *   4、数据加载成功、失败或加载完毕处理
 *   lsv.loadMoreOnSuccessWithMore();
 *   lsv.loadMoreOnFail();
 *   lsv.loadMoreOnFinish();
 */
public class TMListView extends TListView {

    // 加载更多视图
    private BaseFooterLayout mFoot;
    /**
     * Whether mFoot is currently attached as a footer; this keeps addFooter from adding it twice.
     */
    private boolean addFooterView = false;
    /**
     * Starts false, so no automatic load happens until loadMoreOnSuccessWithMore reports that a
     * further page exists.
     */
    private boolean hasMore = false;
    private boolean autoLoad = true;
    private OnScrollListener onScrollListener = null;
    private loadMoreListener loadMorelistener;
    /**
     * Blocks scroll-triggered loads. It starts true, is cleared by an idle scroll state (when
     * preloading on scroll) and by success or finish, and is set again by a failure or the
     * timeout.
     */
    private boolean pauseLoad = true;
    private int earlyCountForAutoLoad = 5;//距离末尾多少项时开始自动加载更多
    /**
     * The what-code of the timeout message posted by loadMoreOnLoading.
     */
    private final int MSG_LOADING_TIME_OUT = 1;
    private boolean insideScrollView = false;
    private boolean insideScrollBar = false;
    private boolean showLoadFinished = true;

    public TMListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawingCacheEnabled(false);
        setChildrenDrawingCacheEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉拉到顶的效果
        SmoothScrollFeature smoothSC = new SmoothScrollFeature();
        smoothSC.constructor(context, attrs, defStyle);
        // The feature is added before setRecyclerListener is called below, so the overridden
        // setRecyclerListener finds it and can wrap the listener.
        addFeature(smoothSC);
        //回收listview的item
        this.setRecyclerListener(new RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });
        init(context, attrs, defStyle);
    }

    public TMListView(Context context) {
        this(context, null);
    }

    /**
     * ListView 启用加载更多功能
     * @param context		上下文
     * @param listener 		加载更多事件监听器
     */
    public void enableAutoLoadMore(final Context context, final loadMoreListener listener) {
        // 清除之前状态
        disableAutoLoadMore();
        // 设置状态
        autoLoad = true;
        loadMorelistener = listener;

        //自定义底部提示
        if(mFoot == null) {
            // A footer from the global loading factory comes first, and one set earlier through
            // setLoadMoreFooterView is kept as is. Footers from the factory get no click handler
            // here.
            IPullViewLoadingFactory factory = PullRefreshConfig.getInstance().loadingFactory;
            if(factory != null) {
                mFoot = factory.createFooterLoadingView();
            }
        }

        //默认的底部提示
        if(mFoot == null) {
            // The footer is built once and kept across disable and enable. Its click therefore
            // calls the listener that is current at the time of the click.
            mFoot = new DefaultFooterLayout(context, new BaseFooterLayout.OnLoadMoreClickListener() {
                @Override
                public void onLoadMoreClick() {
                    if(loadMorelistener != null) {
                        loadMoreOnLoading();
                        loadMorelistener.onLoadMore();
                    }
                }
            });
        }

        addFooter();

        // Drops the listener from an earlier enable before a new one is made.
        removeOnScrollListener(onScrollListener);

        onScrollListener = new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With disablePreLoadOnScroll set, loading happens only once scrolling stops.
                // Otherwise stopping just lifts pauseLoad, which lets a request retry after a
                // failure or timeout, while the loads themselves are tried from onScroll.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if(disablePreLoadOnScroll){
                        getNextPage();
                    }else{
                        pauseLoad = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(!disablePreLoadOnScroll){
                    getNextPage();
                }
            }
        };
        super.setOnScrollListener(onScrollListener);
    }

    /**
     * 获取长按item时的菜单信息
     * @return
     */
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    /**
     * 设置自定义FooterView，如带进度条的加载更多
     *
     * @param footerview
     */
    public void setLoadMoreFooterView(BaseFooterLayout footerview) {
        // Takes effect only while no footer exists, so it must be called before
        // enableAutoLoadMore, which otherwise creates one.
        if(mFoot == null) {
            mFoot = footerview;
        }
    }

    public BaseFooterLayout getLoadMoreFooterView() {
        return mFoot;
    }

    /**
     * @param earlyCountForAutoLoad 滚动到倒数第earlyCountForAutoLoad时开始加载更多，默认为5
     */
    public void earlyCountForAutoLoad(int earlyCountForAutoLoad) {
        this.earlyCountForAutoLoad = earlyCountForAutoLoad;
    }

    /**
     * 替换滚动监听，传入null时忽略
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // A null listener is ignored instead of clearing anything.
        if(listener == null) return;
        super.removeOnScrollListener(listener);
        super.setOnScrollListener(listener);
    }

    private void getNextPage() {
        // Fires when the last visible position reaches the count minus earlyCountForAutoLoad: with
        // 40 items and the default 5, position 35 or later triggers. Position 0 never triggers.
        // The footer must also be present and clickable, the view visible, more data expected and
        // a listener set.
        if(autoLoad && getLastVisiblePosition() > 0 && getLastVisiblePosition() >= getCount() - earlyCountForAutoLoad
                && hasMore && getVisibility() == View.VISIBLE && loadMorelistener != null
                && mFoot != null && mFoot.isClickable()) {
            if(!pauseLoad) {
                loadMoreOnLoading();
                loadMorelistener.onLoadMore();
            }
        }
    }

    /**
     * 默认的行为是滑动/fling时候开始加载下一页；该方法设置为true后表示：滚动/fling都不开始预加载下一页，
     * 而是等到滚动停止时再进行下一页的加载。
     *
     * @param disablePreLoadOnScroll
     */
    public void disablePreLoadOnScroll(boolean disablePreLoadOnScroll){
        this.disablePreLoadOnScroll = disablePreLoadOnScroll;
    }
    boolean disablePreLoadOnScroll = false;
    /**
     * 禁用自动加载功能
     */
    public void disableAutoLoadMore() {
        // The footer object stays in mFoot, so a later enable reuses it.
        autoLoad = false;
        loadMorelistener = null;
        removeloadMoreFooterView();
        removeOnScrollListener(onScrollListener);
    }

    /**
     * 加载更多成功，并且还有更多数据
     */
    public void loadMoreOnSuccessWithMore() {
        mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
        // With an empty list the footer is removed instead of shown.
        if(getCount() == 0) {
            removeloadMoreFooterView();
        } else {
            pauseLoad = false;
            addFooter();
            showGetMore();
            hasMore = true;
        }
    }

    /**
     * 加载更多失败
     */
    public void loadMoreOnFail() {
        mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
        if(getCount() == 0) {
            removeloadMoreFooterView();
        } else {
            // Pausing stops scroll-triggered retries until an idle scroll state or a tap on the
            // footer. When hasMore is false the footer is only hidden.
            pauseLoad = true;
            if(hasMore) {
                addFooter();
                showGetMoreFail();
            } else {
                if(mFoot != null) {
                    mFoot.setVisibility(View.GONE);
                }
            }
        }
    }

    private void loadMoreOnLoading() {
        // Arms the 30 s timeout handled by mainHandler, which each result method removes. Every
        // request, from scrolling or from a footer tap, arms a new one.
        mainHandler.sendEmptyMessageDelayed(MSG_LOADING_TIME_OUT, 30000);
        if(getCount() == 0) {
            removeloadMoreFooterView();
        } else {
            addFooter();
            showWait();
        }
    }

    /**
     * 加载更多完毕，没有更多数据；
     *      当ListView的内容未填满时，不显示加载更多完毕
     */
    public void loadMoreOnFinish() {
        loadMoreOnFinish(true);
    }

    /**
     * 加载更多完毕，没有更多数据， 强制显示加载更多完毕，而不像loadMoreOnFinish()那样，
     * 当ListView的内容未填满屏幕时，不显示加载更多完毕
     */
    public void loadMoreOnFinishAndForceShowFooter(){
        // Unlike loadMoreOnFinish, this skips the empty-list and short-content checks and keeps
        // the footer attached.
        mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
        pauseLoad = false;
        hasMore = false;
        addFooter();
        showFinish(true);
    }


    /**
     * 加载更多完毕，没有更多数据，
     * 由调用方决定是否显示加载更多完毕；
     * 当ListView的内容未填满时，不显示加载更多完毕
     */
    public void loadMoreOnFinish(final boolean autoShowFinishFooter) {
        mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
        if(getCount() == 0) {
            removeloadMoreFooterView();
        } else {
            pauseLoad = false;
            hasMore = false;
            // Posted so the height check runs on the main thread after the caller returns.
            // Example: three rows of 200 px in a 1000 px list give 600 < 1000, so the finished
            // footer is removed. If showFinish throws, the exception is swallowed.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean show = autoShowFinishFooter;
                    try {
                        if(getListViewTotalHeight() < TMListView.this.getMeasuredHeight()) {
                            show = false;
                        }
                        showFinish(show);
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }

    private void addFooter() {
        if(!addFooterView && mFoot != null) {
            addFooterView(mFoot);
            addFooterView = true;
        }
    }

    private void removeloadMoreFooterView() {
        if(mFoot == null) {
            return;
        }

        // From KitKat on the footer is detached. Below that it stays attached and is only set
        // GONE, and addFooterView stays true, so addFooter will not add it again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(addFooterView) {
                removeFooterView(mFoot);
                addFooterView = false;
            }
        } else {
            mFoot.setVisibility(View.GONE);
        }
    }

    private int getListViewTotalHeight() {
        // Sums the measured heights of attached children only, meaning the rows on screen plus the
        // footer if attached, not the whole adapter. It returns 0 when no child is laid out.
        int itemCount = getChildCount();
        if(itemCount > 0) {
            int totalh = 0;
            int i = 0;
            try {
                for(i = 0; i < itemCount; i++) {
                    View itemView = getChildAt(i);
                    totalh += itemView.getMeasuredHeight();
                }
            } catch (Exception e) {
            }
            return totalh;
        }
        return 0;
    }

    private void showWait() {
        if(mFoot != null) {
            mFoot.showWait();
        }
    }

    private void showGetMoreFail() {
        if(mFoot != null) {
            mFoot.showGetMoreFail();
        }
    }

    private void showGetMore() {
        if(mFoot != null) {
            mFoot.showGetMore();
        }
    }

    /**
     * 默认的加载更多完毕的布局是否被显示  默认是true 显示  false 不显示
     * @param isVisible
     */
    public void setDefaultFooterVisibility(boolean isVisible){
        showLoadFinished = isVisible;
    }

    private void showFinish(boolean autoShowFinishFooter) {
        if(mFoot != null) {
            // The finished state is always applied, following setDefaultFooterVisibility; when
            // autoShowFinishFooter is false the footer is then removed entirely.
            mFoot.showFinish(showLoadFinished);
            if(!autoShowFinishFooter) {
                removeloadMoreFooterView();
            }
        }
    }

    public static interface loadMoreListener {
        public void onLoadMore();
    }

    /**
     * 包装RecyclerListener，以便和Uikit处理冲突
     * @param recyclerListener
     */
    @Override
    public void setRecyclerListener(RecyclerListener recyclerListener) {
        // If the smooth-scroll feature implements RecyclerCallback, the caller's listener is
        // wrapped by it before reaching the parent; otherwise it is passed through as given.
        SmoothScrollFeature smoothScrollFeature = (SmoothScrollFeature) findFeature(SmoothScrollFeature.class);
        if (null == smoothScrollFeature || !(smoothScrollFeature instanceof RecyclerCallback)) {
            super.setRecyclerListener(recyclerListener);
        } else {
            recyclerListener = (RecyclerListener) ((RecyclerCallback) smoothScrollFeature).wrapRecycler(recyclerListener);
            super.setRecyclerListener(recyclerListener);
        }
    }

    public TMLoadMoreHelper.LoadMoreView getLoadMoreFooter() {
        // Each call makes a new wrapper around the current footer, which may be null.
        return new TMLoadMoreHelper.LoadMoreView(mFoot);
    }

    public void setInsideScrollView(){
        insideScrollView = true;
    }

    @Override
    public boolean canScrollVertically (int direction){
        if (insideScrollView){
            // Example: a scroll range of 1500 with an extent of 1000 gives range 500. Upward
            // scrolling is possible while offset > 0, and downward while offset < 499. With range
            // 0 the content fits, so neither direction scrolls.
            int offset = computeVerticalScrollOffset();
            int range = computeVerticalScrollRange() - computeVerticalScrollExtent();

            if (range == 0) {
                return false;
            } else {
                if(direction < 0){
                    return offset > 0;
                }
                else{
                    return offset < range - 1;
                }
            }
        }
        return super.canScrollVertically(direction);
    }

    /**
     * 取消加载超时计时
     */
    public void cleanHandler() {
        mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // A timeout is treated as a retry point rather than a failure: loading pauses, the
            // footer returns to its get-more state and hasMore is left unchanged.
            if(msg.what == MSG_LOADING_TIME_OUT){
                //加载超时，显示重试（不算失败）
                pauseLoad = true;
                showGetMore();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 返回当前listview是否还有下一页
     * loadMoreOnSuccessWithMore  hasMore变为true
     * loadMoreOnFinish  hasMore变为false
     * loadMoreOnFail  hasMore不变化
     */
    public boolean isHasMore() {
        return hasMore;
    }
}
