/*
 * Adapts the pull-to-refresh base to a TMRecyclerView: it decides when a pull may start at the
 * first or last item, relays scroll events, and keeps an optional empty view inside the
 * refreshable view's wrapper frame. Each constructor installs one internal scroll listener on the
 * refreshable view. That listener reports reaching the end at most once per new last visible
 * position, then hands every event on to the listener stored by setOnScrollListener.
 * isReadyForPullStart and isReadyForPullEnd answer the base class's pull checks through
 * isFirstItemVisible and isLastItemVisible.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

abstract class PullToRefreshRecyclerViewBase<T extends TMRecyclerView> extends PullToRefreshBase<T> {
    private View mEmptyView;
    private boolean mShowIndicator;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    /**
     * Position for which onLastItemVisible last fired. It starts at -1, and the listener only runs
     * when the last visible position is at least 0, so the first time the end is reached it always
     * fires.
     */
    private int mSavedLastVisibleIndex = -1;
    /**
     * When false, onScrollChanged scrolls the empty view against this layout's scroll so it stays
     * in place while the header or footer is pulled.
     */
    private boolean mScrollEmptyView = true;

    public PullToRefreshRecyclerViewBase(Context context) {
        super(context);
        setOnscroll();
    }

    public PullToRefreshRecyclerViewBase(Context context, Mode mode) {
        super(context, mode);
        setOnscroll();
    }

    public PullToRefreshRecyclerViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnscroll();
    }

    /**
     * The refreshable view keeps this single listener. The caller's listener lives in
     * mOnScrollListener and is chained from here, so last-item detection keeps working after
     * setOnScrollListener is called.
     */
    private void setOnscroll() {
        mRefreshableView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mOnLastItemVisibleListener != null) {

                    int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
                    // Example: with 10 items this fires only when the last visible position is 9.
                    // It fires again only once the saved index changes, for instance after items
                    // are appended and 14 becomes the last position.
                    if (mRefreshableView.getItemCount() > 0 &&
                            lastVisiblePosition + 1 == mRefreshableView.getItemCount()) {

                        if (lastVisiblePosition != mSavedLastVisibleIndex) {
                            mSavedLastVisibleIndex = lastVisiblePosition;
                            mOnLastItemVisibleListener.onLastItemVisible();
                        }
                    }
                }

                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    public boolean getShowIndicator() {
        return this.mShowIndicator;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        ((RecyclerView) this.mRefreshableView).setAdapter(adapter);
    }

    /**
     * The old empty view is always removed from the wrapper. A null argument only removes it,
     * without adding anything.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
        if (null != this.mEmptyView) {
            refreshableViewWrapper.removeView(this.mEmptyView);
        }

        if (null != newEmptyView) {
            newEmptyView.setClickable(true);
            // A view can have only one parent, and adding it to the wrapper while it is still
            // attached elsewhere would throw, so it is detached first.
            ViewParent newEmptyViewParent = newEmptyView.getParent();
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }

            refreshableViewWrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only a refreshable view implementing EmptyViewMethodAccessor is told about the empty
            // view; otherwise the view just sits in the wrapper.
            if (this.mRefreshableView instanceof EmptyViewMethodAccessor) {
                ((EmptyViewMethodAccessor) this.mRefreshableView).setEmptyViewInternal(newEmptyView);
            }

            this.mEmptyView = newEmptyView;
        }
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.mOnLastItemVisibleListener = listener;
    }

    public final void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public final void setScrollEmptyView(boolean doScroll) {
        this.mScrollEmptyView = doScroll;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.mShowIndicator = showIndicator;
    }

    @Override
    void onPullToRefresh() {
        super.onPullToRefresh();
    }


    @Override
    void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
    }

    @Override
    void onReleaseToRefresh() {
        super.onReleaseToRefresh();
    }

    @Override
    void onReset() {
        super.onReset();
    }

    /**
     * The styled attributes are not read here, and the indicator is always forced off.
     */
    protected void handleStyledAttributes(TypedArray a) {
        this.mShowIndicator = false;
    }

    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    protected boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: when the header is pulled and this layout scrolls to t = -120, the empty view
        // scrolls to +120, cancelling the offset.
        if (null != this.mEmptyView && !this.mScrollEmptyView) {
            this.mEmptyView.scrollTo(-l, -t);
        }
    }

    protected void updateUIForMode() {
        super.updateUIForMode();
    }

    abstract public ContextMenu.ContextMenuInfo getContextMenuInfo();

    private boolean getShowIndicatorInternal() {
        return mShowIndicator && isPullToRefreshEnabled();
    }

    /**
     * With no adapter or no items this returns true, so a pull can begin on an empty list.
     * Otherwise position 0 must be the first visible one, and its first child's top must not sit
     * above the view's top.
     */
    private boolean isFirstItemVisible() {
        final RecyclerView.Adapter adapter = ((RecyclerView) this.mRefreshableView).getAdapter();
        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            if (((TMRecyclerView) this.mRefreshableView).getFirstVisiblePosition() <= 0) {
                if (((TMRecyclerView) this.mRefreshableView).getChildCount() > 0) {
                    final View firstVisibleChild = ((TMRecyclerView) this.mRefreshableView).getLayoutManager().getChildAt(0);
                    if (firstVisibleChild != null) {
                        return firstVisibleChild.getTop() >= ((TMRecyclerView) this.mRefreshableView).getTop();
                    }
                }
            }
            return false;
        }
    }

    private boolean isLastItemVisible() {
        final RecyclerView.Adapter adapter = ((TMRecyclerView) this.mRefreshableView).getAdapter();
        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            // Positions within one of the end pass this check. With 10 items, a last visible
            // position of 8 or 9 passes. The child index is then that position minus the first
            // visible position, and the child's bottom must lie within the view's bottom.
            int lastItemPosition = ((TMRecyclerView) this.mRefreshableView).getItemCount() - 1;
            int lastVisiblePosition = ((TMRecyclerView) this.mRefreshableView).getLastVisiblePosition();

            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition - ((TMRecyclerView) this.mRefreshableView)
                        .getFirstVisiblePosition();
                final View lastVisibleChild = ((TMRecyclerView) this.mRefreshableView).getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= ((TMRecyclerView) this.mRefreshableView).getBottom();
                }
            }
        }

        return false;
    }
}
