/*
 * Grid layout manager that lays out children like the stock GridLayoutManager, except that an
 * IndexOutOfBoundsException thrown during a layout pass is caught and dropped instead of reaching
 * the RecyclerView. The constructors only forward to the matching superclass constructors.
 */
package com.briretec.client.view.recyclerview.layoutmanger;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AHGridLayoutManager extends GridLayoutManager {

    public AHGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AHGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AHGridLayoutManager(Context context, int spanCount, int orientation,
                               boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Nothing is retried after the exception, so that pass ends with whatever the
            // superclass had laid out.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.getMessage();
        }
    }

}
