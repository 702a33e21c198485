/*
 * Square image cell for a grid: its height follows its measured width, and selection appears as a
 * translucent dark tint.
 */
package com.taobao.selvodor.album.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomGridItemView extends ImageView {

    public CustomGridItemView(Context context) {
        super(context);
    }

    public CustomGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the normal measure, height copies width, so a 120 px column gives a 120x120 cell.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public void select(boolean isSelect) {
        if (isSelect) {
            // Alpha 64 of 255 lays a roughly quarter-opaque dark gray over the image; null removes
            // it.
            setColorFilter(Color.argb(64, 32, 32, 32));
        } else {
            setColorFilter(null);
        }
    }

}
