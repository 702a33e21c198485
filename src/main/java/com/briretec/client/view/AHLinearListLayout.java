/*
 * A LinearLayout that shows every row of an AHBaseListAdapter as a direct child, without scrolling
 * or reuse. setAdapter moves the data observer from the old adapter to the new one, and every
 * change or invalidation rebuilds all children through getView with no view to reuse.
 */
package com.briretec.client.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class AHLinearListLayout extends LinearLayout {

    private AHBaseListAdapter mAdapter;

    private int mDividerSize;

    public AHLinearListLayout(Context context) {
        this(context, null);
    }

    public AHLinearListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Read only during the next rebuild; changing it alone leaves existing children as they are.
     */
    public void setDividerSize(int dividerSize) {
        this.mDividerSize = dividerSize;
    }

    public void setAdapter(AHBaseListAdapter adapter) {
        if (null != mAdapter) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (null != mAdapter) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        setupChildren();
    }

    private void setupChildren() {
        removeAllViews();
        if (null == mAdapter) {
            return;
        }
        // Follows the adapter's getCount, so an adapter's maxCount cap also limits the rows shown
        // here.
        int count = mAdapter.getCount();
        for (int index = 0; index < count; index++) {
            View child = mAdapter.getView(index, null, this);
            ViewGroup.LayoutParams childParams = child.getLayoutParams();
            LayoutParams params;
            if (getOrientation() == VERTICAL) {
                // Vertical rows fill the width and keep their own height; with a divider of 8 and
                // three rows the top margins are 0, 8 and 8.
                params = new LayoutParams(LayoutParams.MATCH_PARENT, childParams.height);
                if (index > 0) {
                    params.topMargin = mDividerSize;
                }
            } else {
                // Horizontal rows get width 0 and weight 1, so they share the width left after the
                // gaps equally.
                params = new LayoutParams(0, childParams.height, 1.0f);
                if (index > 0) {
                    params.leftMargin = mDividerSize;
                }
            }
            addView(child, params);
        }
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };
}
