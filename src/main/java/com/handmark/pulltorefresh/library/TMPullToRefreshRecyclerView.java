/*
 * Wraps a TMRecyclerView in the pull-to-refresh base class as its vertically scrolling refreshable
 * view. createRefreshableView builds the list through createListView, which returns the inner
 * InternalRecyclerView, and gives it the android.R.id.list id. That inner view catches
 * IndexOutOfBoundsException during drawing and touch dispatch, and hands empty-view requests back
 * to this wrapper. Each label and drawable setter updates the header through the base class first,
 * then copies the value to the footer loading layout when one exists and the mode shows a footer.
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

import androidx.recyclerview.widget.RecyclerView;

import com.briretec.client.uicore.R;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh wrapper around a {@link TMRecyclerView}.
 */
public class TMPullToRefreshRecyclerView extends PullToRefreshRecyclerViewBase<TMRecyclerView> {

    /**
     * Footer loading layout that the label and drawable setters mirror their values into; every
     * use checks it for null first.
     */
    private BaseLoadingLayout mFooterLoadingView;

    public TMPullToRefreshRecyclerView(Context context) {
        super(context);
        // Every constructor turns off the base option that blocks scrolling while a refresh runs,
        // so the list stays scrollable during a refresh.
        setDisableScrollingWhileRefreshing(false);
    }

    public TMPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    public TMPullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    /**
     * Add a View to the header of the refreshable view.
     */
    public void addHeaderView(View v) {
        mRefreshableView.addHeaderView(v);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds only because createListView returns an InternalRecyclerView; a subclass
        // whose createListView returns another TMRecyclerView would get a ClassCastException here.
        return ((InternalRecyclerView)getRefreshableView()).getContextMenuInfo();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label, Mode mode) {
        super.setLastUpdatedLabel(label, mode);
        // The header is updated by super; the footer copy changes only when a footer layout exists
        // and the mode includes a footer.
        if (null != mFooterLoadingView && mode.showFooterLoadingLayout()) {
            mFooterLoadingView.setSubHeaderText(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable, Mode mode) {
        super.setLoadingDrawable(drawable, mode);
        if (null != mFooterLoadingView && mode.showFooterLoadingLayout()) {
            mFooterLoadingView.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel, Mode mode) {
        super.setPullLabel(pullLabel, mode);
        if (null != mFooterLoadingView && mode.showFooterLoadingLayout()) {
            mFooterLoadingView.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel, Mode mode) {
        super.setRefreshingLabel(refreshingLabel, mode);
        if (mFooterLoadingView != null && mode.showFooterLoadingLayout()) {
            mFooterLoadingView.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel, Mode mode) {
        super.setReleaseLabel(releaseLabel, mode);
        if (mFooterLoadingView != null && mode.showFooterLoadingLayout()) {
            mFooterLoadingView.setReleaseLabel(releaseLabel);
        }
    }

    @Override
    public final int getPullToRefreshScrollDirection() {
        // vertical
        return 1;
    }


    /**
     * Factory hook called from createRefreshableView; an override must still return an
     * InternalRecyclerView or getContextMenuInfo will fail.
     */
    protected TMRecyclerView createListView(Context context, AttributeSet attrs) {
        final TMRecyclerView lv;
        lv = new InternalRecyclerView(context, attrs);
        return lv;
    }

    @Override
    protected TMRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        TMRecyclerView lv = createListView(context, attrs);

        // Styled attributes are obtained and then recycled before returning; the recycle call
        // returns the TypedArray to the framework pool.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);

        // Set it to this so it can be used in ListActivity/ListFragment
        lv.setId(android.R.id.list);
        a.recycle();
        return lv;
    }


    /**
     * List view that createListView installs; it keeps the pull-to-refresh wrapper in charge of
     * the empty view.
     */
    protected class InternalRecyclerView extends TMRecyclerView implements EmptyViewMethodAccessor {

        private boolean mAddedLvFooter = false;

        public InternalRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // Swallow IndexOutOfBoundsException thrown while drawing children
            try{
                // If a child lookup throws during drawing, the stack trace is printed and the
                // frame is left as drawn so far.
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        @Override
        public void setAdapter(RecyclerView.Adapter adapter) {
            super.setAdapter(adapter);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try{
                // If dispatch throws an IndexOutOfBoundsException, false is returned, so the event
                // is reported as not handled.
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Redirects to the outer pull-to-refresh view, so callers that set the empty view on
            // the list reach the wrapper instead.
            TMPullToRefreshRecyclerView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
        }
    }
}
