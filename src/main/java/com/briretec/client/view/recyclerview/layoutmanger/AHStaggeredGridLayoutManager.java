/*
 * Staggered grid layout manager that lays out children like the stock StaggeredGridLayoutManager,
 * except that an IndexOutOfBoundsException thrown during a layout pass is caught and dropped. Both
 * constructors just forward to the superclass.
 */
package com.briretec.client.view.recyclerview.layoutmanger;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class AHStaggeredGridLayoutManager extends StaggeredGridLayoutManager {


    public AHStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AHStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // No retry follows a caught exception, so that pass ends where the superclass stopped.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.getMessage();
        }
    }

}
