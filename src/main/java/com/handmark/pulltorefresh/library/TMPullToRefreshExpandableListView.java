/*
 * Wraps a TMExpandableListView for pull-to-refresh. Besides the base class's own header and footer
 * loading layouts, it places a second pair of loading layouts inside the list as a header row and
 * a footer row. createRefreshableView builds both rows hidden, and the footer frame is attached
 * the first time InternalListView.setAdapter runs. When refreshing with a non-empty adapter and
 * getShowViewWhileRefreshing enabled, onRefreshing hides the outer layout and shows the in-list
 * one; onReset swaps them back. Every label and drawable setter copies its value onto the in-list
 * layouts that the given mode shows, so both pairs display the same content.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.briretec.client.uicore.R;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.tmall.wireless.ui.widget.TMExpandableListView;

public class TMPullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<TMExpandableListView> {
    private FrameLayout mLvFooterLoadingFrame;
    private BaseLoadingLayout mHeaderLoadingView;
    private BaseLoadingLayout mFooterLoadingView;

    public TMPullToRefreshExpandableListView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public TMPullToRefreshExpandableListView(Context context, Mode mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public TMPullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    public final int getPullToRefreshScrollDirection() {
        return 1;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds for the default createListView. A subclass that returns another list type
        // from createListView would fail here.
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label, Mode mode) {
        super.setLastUpdatedLabel(label, mode);
        // The null checks cover calls made before createRefreshableView has assigned the in-list
        // layouts.
        if ((this.mHeaderLoadingView != null) && mode.showHeaderLoadingLayout()) {
            this.mHeaderLoadingView.setSubHeaderText(label);
        }
        if ((this.mFooterLoadingView != null) && mode.showFooterLoadingLayout()) {
            this.mFooterLoadingView.setSubHeaderText(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable, Mode mode) {
        super.setLoadingDrawable(drawable, mode);
        if ((this.mHeaderLoadingView != null) && mode.showHeaderLoadingLayout()) {
            this.mHeaderLoadingView.setLoadingDrawable(drawable);
        }
        if ((this.mFooterLoadingView != null) && mode.showFooterLoadingLayout()) {
            this.mFooterLoadingView.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel, Mode mode) {
        super.setPullLabel(pullLabel, mode);
        if ((this.mHeaderLoadingView != null) && mode.showHeaderLoadingLayout()) {
            this.mHeaderLoadingView.setPullLabel(pullLabel);
        }
        if ((this.mFooterLoadingView != null) && mode.showFooterLoadingLayout()) {
            this.mFooterLoadingView.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel, Mode mode) {
        super.setRefreshingLabel(refreshingLabel, mode);
        if ((this.mHeaderLoadingView != null) && mode.showHeaderLoadingLayout()) {
            this.mHeaderLoadingView.setRefreshingLabel(refreshingLabel);
        }
        if ((this.mFooterLoadingView != null) && mode.showFooterLoadingLayout()) {
            this.mFooterLoadingView.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel, Mode mode) {
        super.setReleaseLabel(releaseLabel, mode);
        if ((this.mHeaderLoadingView != null) && mode.showHeaderLoadingLayout()) {
            this.mHeaderLoadingView.setReleaseLabel(releaseLabel);
        }
        if ((this.mFooterLoadingView != null) && mode.showFooterLoadingLayout()) {
            this.mFooterLoadingView.setReleaseLabel(releaseLabel);
        }
    }

    @Override
    void onRefreshing(boolean doScroll) {
        ListAdapter adapter = this.mRefreshableView.getAdapter();
        // The in-list row is only used when showing views during refresh is enabled and the list
        // has rows. Otherwise the base class handles the refresh unchanged, including its own
        // scroll.
        if ((!getShowViewWhileRefreshing()) || (adapter == null) || (adapter.isEmpty())) {
            super.onRefreshing(doScroll);
            return;
        }
        // The base class is told not to scroll, because the scroll is done below once the in-list
        // row is visible.
        super.onRefreshing(false);
        BaseLoadingLayout originalLoadingLayout;
        BaseLoadingLayout listViewLoadingLayout;
        BaseLoadingLayout oppositeListViewLoadingLayout;
        int selection;
        int scrollToY;
        // MANUAL_REFRESH_ONLY takes the footer path just like PULL_FROM_END. The scroll offset
        // compensates for the row that is about to appear. Example: with a 120 px header pulled to
        // scrollY -150, scrollToY becomes -30, and the layout then animates from there to 0.
        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = this.mFooterLoadingView;
                oppositeListViewLoadingLayout = this.mHeaderLoadingView;
                selection = this.mRefreshableView.getCount() - 1;
                scrollToY = getScrollY() - getFooterHeight();
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = this.mHeaderLoadingView;
                oppositeListViewLoadingLayout = this.mFooterLoadingView;
                selection = 0;
                scrollToY = getScrollY() + getHeaderHeight();
                break;
        }
        // 4, 8 and 0 are View.INVISIBLE, View.GONE and View.VISIBLE. The outer layout keeps its
        // space but is hidden, while the opposite in-list row collapses.
        originalLoadingLayout.setVisibility(4);
        oppositeListViewLoadingLayout.setVisibility(8);

        // The rows are created with height 0 in createRefreshableView. Switching the height to -2
        // (WRAP_CONTENT) lets the row measure to its content before it is shown.
        if (listViewLoadingLayout.getHeight() == 0) {
            ViewGroup.LayoutParams params = listViewLoadingLayout.getLayoutParams();
            params.height = -2;
            listViewLoadingLayout.setLayoutParams(params);
        }
        listViewLoadingLayout.setVisibility(0);
        listViewLoadingLayout.refreshing();
        if (doScroll) {
            setHeaderScroll(scrollToY);
            // Jumping to the first or last row keeps the visible in-list loading row on screen
            // while the offset animates away.
            this.mRefreshableView.setSelection(selection);
            smoothScrollTo(0);
        }
    }

    @Override
    void onReset() {
        BaseLoadingLayout originalLoadingLayout;
        BaseLoadingLayout listViewLoadingLayout;
        int scrollToY;
        int selection;
        boolean scrollLvToEdge;
        // Reverses onRefreshing, but only if the in-list row is actually showing. scrollLvToEdge
        // is true when the list is within one row of the edge. Example: with selection 19, a last
        // visible position of 18, 19 or 20 qualifies.
        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = this.mFooterLoadingView;
                selection = this.mRefreshableView.getCount() - 1;
                scrollToY = getFooterHeight();

                scrollLvToEdge = Math.abs(this.mRefreshableView.getLastVisiblePosition() - selection) <= 1;
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = this.mHeaderLoadingView;
                scrollToY = -getHeaderHeight();
                selection = 0;
                scrollLvToEdge = Math.abs(this.mRefreshableView.getFirstVisiblePosition() - selection) <= 1;
                break;
        }

        if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {
            originalLoadingLayout.setVisibility(View.VISIBLE);
            listViewLoadingLayout.setVisibility(View.GONE);
            // Re-selecting the edge row and offsetting the outer layout by the row height keeps
            // the content from jumping when the row disappears. This is skipped during
            // MANUAL_REFRESHING.
            if ((scrollLvToEdge) && (getState() != State.MANUAL_REFRESHING)) {
                this.mRefreshableView.setSelection(selection);
                setHeaderScroll(scrollToY);
            }
        }
        // The base reset runs last, after the in-list row has been swapped back for the outer
        // layout.
        super.onReset();
    }

    protected TMExpandableListView createListView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    protected TMExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        TMExpandableListView lv = createListView(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // The values -1, 0 and 1 mean MATCH_PARENT width, zero height and horizontally centred
        // gravity. Both rows share this params object and start collapsed.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, 0, 1);

        FrameLayout headerLvContainer = new FrameLayout(context);
        this.mHeaderLoadingView = createLoadingLayout(context, Mode.PULL_FROM_START);
        headerLvContainer.addView(this.mHeaderLoadingView, params);
        this.mHeaderLoadingView.setVisibility(View.GONE);
        // The header row is added as non-selectable, with no data, before any adapter is set. The
        // footer frame waits for InternalListView.setAdapter.
        lv.addHeaderView(headerLvContainer, null, false);

        this.mLvFooterLoadingFrame = new FrameLayout(context);
        this.mFooterLoadingView = createLoadingLayout(context, Mode.PULL_FROM_END);
        this.mLvFooterLoadingFrame.addView(this.mFooterLoadingView, params);
        this.mFooterLoadingView.setVisibility(View.GONE);

        a.recycle();
        lv.setId(android.R.id.list);
        return lv;
    }

    /**
     * Draw and touch dispatch swallow IndexOutOfBoundsException and log it; when a touch event
     * throws, it is reported as unhandled by returning false.
     */
    protected class InternalListView extends TMExpandableListView implements EmptyViewMethodAccessor {
        private boolean mAddedLvFooter = false;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void dispatchDraw(Canvas canvas) {
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return false;
        }

        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        public void setAdapter(ListAdapter adapter) {
            // The footer frame is added once, however many adapters are set, and always before
            // super.setAdapter so the list wraps the adapter with the footer already present.
            if (!this.mAddedLvFooter) {
                addFooterView(TMPullToRefreshExpandableListView.this.mLvFooterLoadingFrame, null, false);
                this.mAddedLvFooter = true;
            }
            super.setAdapter(adapter);
        }

        public void setEmptyView(View emptyView) {
            // External calls are redirected to the enclosing view. setEmptyViewInternal reaches
            // the list's own setEmptyView directly, bypassing this redirect.
            TMPullToRefreshExpandableListView.this.setEmptyView(emptyView);
        }

        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
