/*
 * Adds a load-more footer and scroll-driven automatic loading to a feature-based recycler view.
 * enableAutoLoadMore inflates the footer and installs a scroll listener. Once the last visible
 * position comes within earlyCountForAutoLoad of the end, the listener switches the footer to the
 * waiting state, starts a 30 second timeout and calls the LoadMoreListener. The caller then
 * reports the result through loadMoreOnSuccessWithMore, loadMoreOnFail or loadMoreOnFinish, and
 * each of these cancels the timeout. The flags hasMore, pauseLoad, autoLoad and addFooterView are
 * shared across these calls. Because hasMore starts false, auto-loading fires only after a first
 * loadMoreOnSuccessWithMore.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.briretec.client.uicore.R;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.tmall.wireless.ui.feature.RecyclerCallback;
import com.tmall.wireless.ui.util.TMLoadMoreHelper;

import java.lang.ref.WeakReference;

/**
 *TMRecyclerView
 * 实现了 加载更多 自动加载更多
 *
 */
public class TMRecyclerView extends TRecyclerView {

  private final String TAG = "TMRecyclerView";
  private boolean addFooterView = false;
  /**
   * Set true only by loadMoreOnSuccessWithMore and cleared by loadMoreOnFinish; the scroll
   * listener loads nothing while it is false.
   */
  private boolean hasMore = false;
  private boolean autoLoad = true;
  private View foot;
  private RecyclerView.OnScrollListener onScrollListener = null;
  /**
   * Blocks auto-loading while true. It is cleared when scrolling goes idle, on success and on
   * finish, and set again on failure or timeout, so after a failure the user must let a scroll
   * settle before another automatic attempt.
   */
  private boolean pauseLoad = true;
  /**
   * Number of trailing items that counts as near the end; with 20 items and the default 5, loading
   * starts once the last visible position reaches 15.
   */
  private int earlyCountForAutoLoad = 5;

  private ViewGroup btFooter;
  private TextView tvFooter;
  private LottieAnimationView loadingView;

  public TMRecyclerView(Context context) {
    this(context, null);
  }

  public TMRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initFeature(context, attrs, defStyle);
  }

  private void initFeature(Context context, AttributeSet attrs, int defStyle) {
    setDrawingCacheEnabled(false);
    setChildrenDrawingCacheEnabled(false);
    setOverScrollMode(View.OVER_SCROLL_NEVER);

    // The smooth-scroll feature is added before setRecyclerListener runs below, so even the empty
    // recycler listener goes through the feature's wrapRecycler.
    final TMRecyclerViewSmoothScrollFeature smoothFeature = new TMRecyclerViewSmoothScrollFeature();
    smoothFeature.constructor(context, attrs, defStyle);
    addFeature(smoothFeature);

    setRecyclerListener(new RecyclerView.RecyclerListener() {
      @Override
      public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
      }
    });
    // 关闭条目变更动画
    if (this.getItemAnimator() != null) {
      RecyclerView.ItemAnimator animator = this.getItemAnimator();
      // Turning off change animations makes notifyItemChanged rebind rows in place, without the
      // default cross-fade.
      if (animator instanceof SimpleItemAnimator) {
        ((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);
      }
    }
  }

  @Override
  public void setRecyclerListener(RecyclerView.RecyclerListener listener) {
    // Each listener, including the one set during construction, is wrapped by the smooth-scroll
    // feature when that feature is installed, so the feature still sees recycle events.
    TMRecyclerViewSmoothScrollFeature feature =
            (TMRecyclerViewSmoothScrollFeature) findFeature(TMRecyclerViewSmoothScrollFeature.class);
    if (feature != null && feature instanceof RecyclerCallback) {
      super.setRecyclerListener((RecyclerView.RecyclerListener) ((RecyclerCallback) feature).wrapRecycler(listener));
    } else {
      super.setRecyclerListener(listener);
    }
  }

  @Override
  public void setOnItemClickListener(OnItemClickListener listener) {
    super.setOnItemClickListener(listener);
  }

  public interface LoadMoreListener{
    /**
     * 加载更多回调
     */
    void onLoadMore();
  }

  /**
   * 自动加载更多数据门限值，默认5。
   */
  public void earlyCountForAutoLoad(int earlyCountForAutoLoad) {
    this.earlyCountForAutoLoad = earlyCountForAutoLoad;
  }

  /**
   * 开启自动加载更多
   */
  public void enableAutoLoadMore(Context context, final LoadMoreListener loadMorelistener) {
    // Removes any earlier footer and scroll listener first, so calling this again replaces them
    // instead of stacking a second set.
    disableAutoLoadMore();
    autoLoad = true;
    // Inflated without a parent; the view is attached to the list only through addFooter.
    foot = LayoutInflater.from(context).inflate(R.layout.ah_ui_core_getmore_footer, null);
    foot.setVisibility(View.GONE);
    btFooter = (ViewGroup) foot.findViewById(R.id.ah_ui_core_getmore_foot);
    btFooter.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (v.getId() == R.id.ah_ui_core_getmore_foot) {
          // The footer is non-clickable while waiting and after finish, so a tap at those times
          // cannot start a duplicate request.
          if (loadMorelistener != null &&
                  btFooter.isClickable()) {
            loadMoreOnLoading();
            loadMorelistener.onLoadMore();
          }
        }
      }
    });
    tvFooter = (TextView) foot.findViewById(R.id.ah_ui_core_getmore_tv);
    loadingView = (LottieAnimationView) foot.findViewById(R.id.ah_ui_core_loadmore_refresh_lottie);

    addFooter();
    removeOnScrollListener(onScrollListener);
    onScrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          pauseLoad = false;//滑动截至产生触发加载更多
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Positions come from the layout manager and the total from the adapter; any other layout
        // manager type turns auto-loading off for that scroll event.
        if (autoLoad && hasMore) {
          final RecyclerView.LayoutManager layoutManager = getLayoutManager();
          int lastVisiblePosition = 0;
          int allItemCount = 0;
          if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            allItemCount = getAdapter().getItemCount();
          } else if (layoutManager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
            allItemCount = getAdapter().getItemCount();
          } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastItems = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(null);
            // For a staggered grid only the first span's last visible position is used.
            if (lastItems != null && lastItems.length > 0) lastVisiblePosition = lastItems[0];
            allItemCount = getAdapter().getItemCount();
          } else {
            return;
          }

          // 加载更多提前量
          boolean readyToLoadMore = (lastVisiblePosition > 0) &&
                  (lastVisiblePosition >= allItemCount - earlyCountForAutoLoad);
          // The footer's clickable flag doubles as the in-flight guard: showWait clears it, so
          // further scrolling does nothing until a result or the timeout re-enables it.
          if (readyToLoadMore &&
                  loadMorelistener != null &&
                  btFooter.isClickable() &&
                  !pauseLoad &&
                  getVisibility() == View.VISIBLE) {
            loadMoreOnLoading();
            loadMorelistener.onLoadMore();
          }
        }
      }
    };
    addOnScrollListener(onScrollListener);

  }

  /**
   * 禁止自动加载更多
   */
  public void disableAutoLoadMore() {
    // Clears autoLoad and detaches the footer and scroll listener; the footer view and its
    // references stay in place for a later enable.
    autoLoad = false;
    removeloadMoreFooterView();
    removeOnScrollListener(onScrollListener);
  }

  /**
   * 主动隐藏更多View
   */
  public void loadMoreHideFooter() {
    if (foot != null) foot.setVisibility(View.GONE);
  }

  /**
   * 加载成功有更多
   */
  public void loadMoreOnSuccessWithMore() {
    // Cancels the timeout. With an empty list the footer is removed; otherwise loading is re-armed
    // and the footer shows the tap-to-load state.
    mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
    if (getItemCount() == 0) {
      removeloadMoreFooterView();
    } else {
      pauseLoad = false;
      addFooter();
      showGetMore();
      hasMore = true;
    }
  }

  /**
   * 加载失败
   * 如果已添加底部Footer，需要更改加载样式
   */
  public void loadMoreOnFail() {
    mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
    if (getItemCount() == 0) {
      removeloadMoreFooterView();
    } else {
      pauseLoad = true;//加载失败设置为true
      // A failure while more data exists leaves a clickable retry footer; when no more data exists
      // the footer is only hidden.
      if (hasMore) {
        addFooter();
        showGetMoreFail();
      } else {
        loadMoreHideFooter();
      }
    }
  }

  /**
   * 正在执行加载更多时，如果已添加底部Footer，切换至加载状态
   */
  private void loadMoreOnLoading() {
    // The timeout is scheduled even when the list is empty; repeated calls queue several messages,
    // and a single removeMessages in the result methods clears them all.
    mainHandler.sendEmptyMessageDelayed(MSG_LOADING_TIME_OUT, 30 * 1000);
    if (getItemCount() == 0) {
      removeloadMoreFooterView();
    } else {
      addFooter();
      showWait();
    }
  }

  /**
   * 返回的内容已经全部加载完成，同时可以显示加载完毕的提示
   */
  public void loadMoreOnFinish() {
    loadMoreOnFinish(true);
  }

  /**
   * 返回的内容已经全部加载完成，同时可以选择是否显示加载完毕的提示
   *
   * @param showFinishFooter 是否显示“加载完成”Footer
   */
  public void loadMoreOnFinish(final boolean showFinishFooter) {
    mainHandler.removeMessages(MSG_LOADING_TIME_OUT);
    if (getItemCount() == 0) {
      removeloadMoreFooterView();
    } else {
      pauseLoad = false;
      hasMore = false;
      // The check runs later on the main looper instead of inline. Any exception from the
      // visibility check is dropped, and the footer then keeps its previous state.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          try {
            // The finish footer is skipped when every item already fits on screen.
            boolean showFooter = showFinishFooter && !shortThanOneScreen();
            showFinish(showFooter);
          } catch (Throwable e) {
            // ignore
          }
        }
      });
    }
  }

  public void addFooter() {
    if (foot != null) {
      final RecyclerView.Adapter adapter = getAdapter();
      // The footer is kept but hidden while there is no adapter or it has no items; the
      // addFooterView flag makes sure the view is attached only once.
      if (adapter == null || adapter.getItemCount() == 0) {
        foot.setVisibility(View.GONE);
      } else {
        foot.setVisibility(View.VISIBLE);
      }

      if (!addFooterView) {
        addFooterView(foot);
        addFooterView = true;
      }
    }
  }

  public void removeloadMoreFooterView() {
    // Does nothing unless the footer was attached, so it is safe to call repeatedly or before
    // enableAutoLoadMore.
    if (addFooterView) {
      removeFooterView(foot);
      addFooterView = false;
    }
  }

  /**
   * 判断列表是否小于一个屏幕
   */
  public boolean shortThanOneScreen() {
    final RecyclerView.LayoutManager layoutManager = getLayoutManager();
    if (layoutManager instanceof LinearLayoutManager) {
      int firstVisible = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
      int lastVisible = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
      int allItemCount = getAdapter().getItemCount();
      // True only when position 0 and the adapter's last position are both visible; for example,
      // with 8 items, first visible 0 and last visible 7 returns true.
      if (firstVisible == 0 && lastVisible == allItemCount - 1) {
        return true;
      }
    } else if (layoutManager instanceof GridLayoutManager) {
      int firstVisible = ((GridLayoutManager)layoutManager).findFirstVisibleItemPosition();
      int lastVisible = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
      int allItemCount = getAdapter().getItemCount();
      if (firstVisible == 0 && lastVisible == allItemCount - 1) {
        return true;
      }
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      int firstVisible = 0;
      int lastVisible = 0;
      int[] firstItems = ((StaggeredGridLayoutManager)layoutManager).findFirstVisibleItemPositions(null);
      int[] lastItems = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(null);
      if (firstItems != null && firstItems.length > 0) firstVisible = firstItems[0];
      if (lastItems != null && lastItems.length > 0) lastVisible = lastItems[0];
      int allItemCount = getAdapter().getItemCount();
      // Same test as above, using the first entry of each span array for a staggered grid.
      if (firstVisible == 0 && lastVisible == allItemCount - 1) {
        return true;
      }
    }

    return false;
  }

  /**
   * 显示等待footright图片.
   */
  public void showWait() {
    // Waiting state: the footer is non-clickable with the animation shown. This method,
    // showGetMoreFail and showGetMore do nothing before enableAutoLoadMore has created the footer
    // views.
    if (btFooter != null) {
      btFooter.setClickable(false);
      foot.setVisibility(View.VISIBLE);
      loadingView.setVisibility(View.VISIBLE);
      tvFooter.setText("正在加载");
    }
  }

  /**
   * 显示加载失败footright图片.
   */
  public void showGetMoreFail() {
    if (btFooter != null) {
      // Failure state: clickable so a tap retries, with the animation hidden.
      btFooter.setClickable(true);
      foot.setVisibility(View.VISIBLE);
      loadingView.setVisibility(View.GONE);
      tvFooter.setText("点击加载更多");
    }
  }

  /**
   * 显示正常footright图片.
   */
  public void showGetMore() {
    if (btFooter != null) {
      // Clickable like the failure state but with the animation visible; the timeout handler also
      // uses this state.
      btFooter.setClickable(true);
      foot.setVisibility(View.VISIBLE);
      loadingView.setVisibility(View.VISIBLE);
      tvFooter.setText("点击加载更多");
    }
  }

  /**
   * 显示获取完毕footright图片.
   */
  public void showFinish(boolean showFooterIfExists) {
    if (btFooter != null) {
      loadingView.setVisibility(View.GONE);
      tvFooter.setText("没有更多内容了");
      // Disabling clicks on the finished footer stops both taps and the scroll listener from
      // asking for more.
      btFooter.setClickable(false);
      //根据是否需要展示 加载完成的View
      if(showFooterIfExists){
        addFooter();
      } else{
        removeloadMoreFooterView();
      }
    }
  }

  public TMLoadMoreHelper.LoadMoreView getLoadMoreFooter() {
    return new TMLoadMoreHelper.LoadMoreView(foot);
  }

  private static final int MSG_LOADING_TIME_OUT = 1;
  private final Handler mainHandler =
          new InnerHandler(this, Looper.getMainLooper());

  static class InnerHandler extends Handler {
    /**
     * Held weakly so a pending timeout message does not keep a detached view alive; a collected
     * view makes the message a no-op.
     */
    private final WeakReference<TMRecyclerView> view;

    public InnerHandler(TMRecyclerView view, Looper looper) {
      super(looper);
      this.view = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      if (view == null) return;
      final TMRecyclerView tmRecyclerView = view.get();
      if (tmRecyclerView == null) return;
      switch (msg.what) {
        case MSG_LOADING_TIME_OUT:
          // On timeout loading pauses and the footer becomes clickable again, so the user can
          // retry by tapping.
          tmRecyclerView.pauseLoad = true;
          tmRecyclerView.showGetMore();
          break;
      }
      super.handleMessage(msg);
    }
  }

  public int getFirstVisiblePosition() {

    int position = 0;

    final RecyclerView.LayoutManager layoutManager = getLayoutManager();
    // Returns 0 when the layout manager has no children laid out.
    if (layoutManager.getChildCount() == 0) {
      return position;
    }

    if (layoutManager instanceof LinearLayoutManager) {
      position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
    } else if (layoutManager instanceof GridLayoutManager) {
      position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

      int[] firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
      if (firstPositions != null && firstPositions.length > 0) {
        // Seeds the minimum search across spans; for first positions [3, 5] the result is 3.
        position = 65535;
        for (int firstPosition : firstPositions) {
          if (firstPosition < position) {
            position = firstPosition;
          }
        }
      }
    }

    return position;
  }

  public int getLastVisiblePosition() {
    int position = 0;

    final RecyclerView.LayoutManager layoutManager = getLayoutManager();
    if (layoutManager.getChildCount() == 0) {
      return position;
    }

    if (layoutManager instanceof LinearLayoutManager) {
      position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    } else if (layoutManager instanceof GridLayoutManager) {
      position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

      int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
      if (lastPositions != null && lastPositions.length > 0) {
        // Takes the largest position across spans, starting from 0; for last positions [9, 12] the
        // result is 12.
        for (int lastPosition : lastPositions) {
          if (lastPosition > position) {
            position = lastPosition;
          }
        }
      }
    }

    return position;
  }


  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    try{
      return super.onTouchEvent(ev);
    } catch (Throwable e) {
      // Any error from touch handling is printed and the event is reported as consumed.
      e.printStackTrace();
      return true;
    }
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    try{
      super.onLayout(changed, l, t, r, b);
    } catch (Throwable e) {
      // Errors from layout are printed and swallowed, so that layout pass can be left incomplete.
      e.printStackTrace();
    }

  }

  public void setFooterVisibility(int visibility) {
    if (foot != null) {
      // Values other than the three View visibility constants are ignored, and so is any call made
      // before the footer exists.
      if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
        foot.setVisibility(visibility);
      }
    }
  }
}
