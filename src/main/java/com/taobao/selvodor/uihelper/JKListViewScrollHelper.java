/*
 * Tracks the list's scroll state and pushes it to row view holders stored as view tags, calling
 * idle(), scroll() or fling() on each. Register an instance as the list's OnScrollListener.
 * onScrollStateChanged updates every row attached at that moment, and initHolder gives a newly
 * bound holder the current state so rows that appear mid-scroll match.
 */
package com.taobao.selvodor.uihelper;

import android.view.View;
import android.widget.AbsListView;

/**
 * ListView滚动操作辅助，自动控制LiatViewHolder的几种状态。配合IJKListViewHOlder一起使用
 */
public class JKListViewScrollHelper implements AbsListView.OnScrollListener {
    /**
     * Starts idle, so holders set up before the first scroll event get idle().
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    public JKListViewScrollHelper() {
    }

    /**
     * A null holder is ignored, and a state value other than the three constants calls nothing.
     */
    public void initHolder(IJKListViewHolder lvh) {
        if (mScrollState == SCROLL_STATE_IDLE) {
            if (lvh != null) {
                lvh.idle();
            }
        } else if (mScrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (lvh != null) {
                lvh.scroll();
            }
        } else if (mScrollState == SCROLL_STATE_FLING) {
            if (lvh != null) {
                lvh.fling();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        int childCount = view.getChildCount();
        // Only children attached at this moment are updated; rows bound later rely on initHolder.
        for (int i = 0; i < childCount; i++) {
            View child = view.getChildAt(i);
            if (child.getTag() != null && child.getTag() instanceof IJKListViewHolder) {//匹配lvh
                IJKListViewHolder lvh = (IJKListViewHolder) child.getTag();
                if (lvh != null) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            lvh.idle();
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                            lvh.scroll();
                            break;
                        case SCROLL_STATE_FLING:
                            lvh.fling();
                            break;
                    }
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
