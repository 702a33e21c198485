/*
 * Draws a vertical column of labels in rows of equal height and reports which row the finger is
 * on. setDisplayHistoryData rebuilds the label list, and both onDraw and onTouchEvent divide the
 * height by that list's size, so drawn rows and touched rows line up. mChoose holds the last
 * reported row so that a slide reports each change only once.
 */
package com.taobao.selvodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list's letter index: "定位", "历史" (when there is history) and A to Z from top to
 * bottom; touching or sliding over it reports the letter under the finger.
 */
public class LetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final List<String> mLetters = new ArrayList<String>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no row is chosen, so the first touch after an up or cancel always reports.
     */
    private int mChoose = -1;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplayHistoryData(false);
        mPaint.setColor(Color.parseColor("#20AADE"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDisplayHistoryData(boolean display) {
        mLetters.clear();
        mLetters.add("定位");
        if (display) {
            mLetters.add("历史");
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            mLetters.add(String.valueOf(c));
        }
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / mLetters.size();
        // Example: a height of 560 with 28 labels gives itemHeight 20, so the size is min(12,
        // width × 0.4).
        mPaint.setTextSize(Math.min(itemHeight * 0.6f, getWidth() * 0.4f));
        for (int i = 0; i < mLetters.size(); i++) {
            // The baseline sits three quarters down each row; with itemHeight 20, row 0 draws at y
            // 15.
            canvas.drawText(mLetters.get(i), getWidth() / 2f, itemHeight * (i + 0.75f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y 45 in a height of 560 with 28 labels gives 45 / 560 × 28 = 2.25, so index 2.
        int index = (int) (event.getY() / getHeight() * mLetters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                break;
            default:
                // A finger below the view gives an index at or past the list size, which is
                // skipped.
                if (index != mChoose && index >= 0 && index < mLetters.size()) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mLetters.get(index));
                    }
                }
                break;
        }
        // Returning true keeps MOVE events coming for the rest of the gesture.
        return true;
    }
}
