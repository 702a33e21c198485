/*
 * A ListView that adds a non-selectable footer text tip and enters a loading state when the user
 * scrolls to the last row, as long as a next page is expected, no load is in progress and a
 * more-refresh listener is set. The view registers itself as its own scroll listener and passes
 * every scroll event on to any listener the caller supplied. Once loading() sets the busy flag,
 * further triggers are blocked until the caller ends the load with loadComplete, loadEmpty or
 * loadFailed.
 */
package com.taobao.ecoupon.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.selvodor.ui.R;

/**
 * <li>Description: ListView，实现滑动到底部时拉起更多
 */
public class MoreRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public static interface MoreRefreshListener {
    }

    private TextView mTip;
    private MoreRefreshListener mMoreRefreshListener;
    /**
     * Caller's scroll listener; setOnScrollListener stores it here instead of replacing this view
     * as the real listener.
     */
    private OnScrollListener mOnScrollListener;

    //=============状态判断start=============
    private boolean isLoading = false;// 是否正在加载状态
    private boolean mHasNextPage = true;//是否有下一页数据
    private boolean isLast = false;//标记是否最后一行
    //=============状态判断end=============

    public MoreRefreshListView(Context context) {
        this(context, null);
    }

    public MoreRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public MoreRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addFooterView(initLoadView(), null, false);
        // Calls the superclass setter because this class's override only stores the caller's
        // listener; registering this view routes all scroll events through onScroll.
        super.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != mOnScrollListener) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != mOnScrollListener) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 可见的最后一个条目的下一个条目为最后一个.

        if (mHasNextPage && !isLoading && (mMoreRefreshListener != null)) {

            // When the list holds only header and footer rows (for example 0 headers and 1 footer,
            // total 1), there is no data yet, so no load is started.
            if (totalItemCount == (getHeaderViewsCount() + getFooterViewsCount())) {
                return;
            }

            // Example: first visible 17 and 4 visible with total 21 gives 21 >= 21, so the footer
            // is on screen and loading begins.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                loading();
            }

        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    public void setMoreRefreshListener(MoreRefreshListener listener) {
        this.mMoreRefreshListener = listener;
    }

    /**
     * 初始化加载中提示
     */
    private View initLoadView() {
        FrameLayout layout = new FrameLayout(getContext());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        mTip = new TextView(getContext());
        mTip.setHeight((int) (80 * dm.density));
        mTip.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mTip.setTextSize(15);
        mTip.setGravity(Gravity.CENTER);
        mTip.setTextColor(0xFF000000);
        mTip.setText(getContext().getString(R.string.tc_my_loading));
        layout.addView(mTip);
        return layout;
    }

    public void loading() {
        isLoading = true;
        mTip.setText(getContext().getString(R.string.tc_my_loading));
        mTip.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the busy flag and updates the footer from hasNextPage, showing the loading tip if
     * more pages remain and hiding it otherwise.
     */
    public void loadComplete(boolean hasNextPage) {
        isLoading = false;
        setHasNextPage(hasNextPage);
    }

    public void loadEmpty() {
        isLoading = false;
        mTip.setVisibility(View.GONE);
    }

    /**
     * Shows the failure text; tapping it puts the view back into the loading state unless a load
     * is already running or no listener is set.
     */
    public void loadFailed() {
        isLoading = false;
        mTip.setText(getContext().getString(R.string.tc_my_load_failed));
        mTip.setVisibility(View.VISIBLE);
        mTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((mMoreRefreshListener != null) && !isLoading) {
                    loading();
                    MoreRefreshListener listener = mMoreRefreshListener;
                }
            }
        });
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.mHasNextPage = hasNextPage;
        if (mHasNextPage) {
            mTip.setText(getContext().getString(R.string.tc_my_loading));
            mTip.setVisibility(View.VISIBLE);
        } else {
            mTip.setVisibility(View.GONE);
        }
    }
}
