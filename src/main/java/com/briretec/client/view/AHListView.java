/*
 * A ListView that measures itself tall enough to show every row at once.
 */
package com.briretec.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 *
 * 展开全部ListView, 不做任何内部View回收
 */
public class AHListView extends ListView {

    public AHListView(Context context) {
        super(context);
    }

    public AHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two because a MeasureSpec keeps its mode in the top two bits; AT_MOST
        // lets ListView sum its rows' heights.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
