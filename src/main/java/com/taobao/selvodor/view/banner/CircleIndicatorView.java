/*
 * Draws one dot per page with a radius of three density-independent pixels, on a pitch of four
 * radii. setTotal changes the view's size, so it asks for a new layout as well as a redraw, while
 * setIndex only redraws. The dot colours follow mIndex, and nothing compares it with mTotal, so an
 * index outside 0..total-1 leaves every dot grey.
 */
package com.taobao.selvodor.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The banner's default indicator: a row of dots, the current page's filled white, the others grey.
 */
public class CircleIndicatorView extends View implements IIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mTotal;
    private int mIndex;

    public CircleIndicatorView(Context context) {
        super(context);
        // Three dp in pixels, so 6 px at density 2.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTotal(int total) {
        mTotal = total;
        requestLayout();
        invalidate();
    }

    @Override
    public void setIndex(int index) {
        mIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the width is four radii per dot and the height is one
        // diameter, so 5 dots at a 6 px radius measure 120 by 12.
        setMeasuredDimension((int) (mTotal * mRadius * 4), (int) (mRadius * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mTotal; i++) {
            mPaint.setColor(i == mIndex ? Color.WHITE : Color.GRAY);
            // Dot i is centred at (4i+2) radii, so each dot sits in its own cell four radii wide,
            // with one diameter of space between neighbours.
            canvas.drawCircle(mRadius * (4 * i + 2), mRadius, mRadius, mPaint);
        }
    }
}
