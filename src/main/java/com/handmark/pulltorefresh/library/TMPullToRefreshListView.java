/*
 * Wraps a TMListView for pull-to-refresh and adds one extra loading layout inside the list as a
 * footer row, next to the base class's own layouts. createRefreshableView builds the footer frame,
 * and InternalListView attaches it to the list the first time an adapter is set. The label and
 * drawable setters copy each value onto that footer layout when the mode shows a footer. This
 * class never changes the footer layout's visibility itself, and it does not override onRefreshing
 * or onReset.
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
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.briretec.client.uicore.R;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.tmall.wireless.ui.widget.TMListView;

public class TMPullToRefreshListView extends PullToRefreshAdapterViewBase<TMListView> {
    private FrameLayout mLvFooterLoadingFrame;
    private BaseLoadingLayout mFooterLoadingView;

    public TMPullToRefreshListView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    /**
     * Header rows go straight to the inner list, not to the pull-to-refresh header.
     */
    public void addHeaderView(View headerView) {
        mRefreshableView.addHeaderView(headerView);
    }

    public void setDefaultFooterVisibility(boolean visible) {
        mRefreshableView.setDefaultFooterVisibility(visible);
    }

    public TMPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    public TMPullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public final int getPullToRefreshScrollDirection() {
        return 1;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The value comes straight from the inner list's context-menu info.
        return getRefreshableView().getContextMenuInfo();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label, Mode mode) {
        super.setLastUpdatedLabel(label, mode);
        // The null check covers calls made before createRefreshableView has assigned the footer
        // layout.
        if ((this.mFooterLoadingView != null) && mode.showFooterLoadingLayout()) {
            this.mFooterLoadingView.setSubHeaderText(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable, Mode mode) {
        super.setLoadingDrawable(drawable, mode);
        if ((this.mFooterLoadingView != null) && mode.showFooterLoadingLayout()) {
            this.mFooterLoadingView.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel, Mode mode) {
        super.setPullLabel(pullLabel, mode);
        if ((this.mFooterLoadingView != null) && mode.showFooterLoadingLayout()) {
            this.mFooterLoadingView.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel, Mode mode) {
        super.setRefreshingLabel(refreshingLabel, mode);
        if ((this.mFooterLoadingView != null) && mode.showFooterLoadingLayout()) {
            this.mFooterLoadingView.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel, Mode mode) {
        super.setReleaseLabel(releaseLabel, mode);
        if ((this.mFooterLoadingView != null) && mode.showFooterLoadingLayout()) {
            this.mFooterLoadingView.setReleaseLabel(releaseLabel);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The inner list is given the same visibility, so it matches when it is checked on its
        // own.
        getRefreshableView().setVisibility(visibility);
    }

    protected TMListView createListView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    protected TMListView createRefreshableView(Context context, AttributeSet attrs) {
        TMListView lv = createListView(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // The values -1, 0 and 1 mean MATCH_PARENT width, zero height and horizontally centred
        // gravity. The footer layout is not hidden here, so its starting visibility is whatever
        // createLoadingLayout gives it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, 0, 1);

        this.mLvFooterLoadingFrame = new FrameLayout(context);
        this.mFooterLoadingView = createLoadingLayout(context, Mode.PULL_FROM_END);

        this.mLvFooterLoadingFrame.addView(this.mFooterLoadingView, params);

        a.recycle();
        // The list gets the framework list id android.R.id.list.
        lv.setId(android.R.id.list);
        return lv;
    }

    /**
     * Same guarded list as in the expandable variant. Draw and touch dispatch swallow
     * IndexOutOfBoundsException, and a failed touch returns false.
     */
    protected class InternalListView extends TMListView implements EmptyViewMethodAccessor {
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
            // The footer frame is added once, before the first super.setAdapter call, so later
            // adapter changes do not add it again.
            if (!this.mAddedLvFooter) {
                addFooterView(TMPullToRefreshListView.this.mLvFooterLoadingFrame, null, false);
                this.mAddedLvFooter = true;
            }
            super.setAdapter(adapter);
        }

        public void setEmptyView(View emptyView) {
            // External calls are redirected to the enclosing view. setEmptyViewInternal reaches
            // the list's own implementation without going back through this method.
            TMPullToRefreshListView.this.setEmptyView(emptyView);
        }

        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
