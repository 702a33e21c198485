/*
 * Draws the scan frame and turns touches into zoom requests. getFrameRect centers a square whose
 * side is 70% of the view's shorter side. onDraw shades the four bands around that square and,
 * while side marks are on, draws an L at each corner. A pinch moves mZoomPercent within 0 to 100
 * and reports it to OnZoomOperatedListener; a double tap zeroes it and reports a revert.
 * ScanRayView copies this view's side color through getRectSideColor.
 */
package com.briretec.scan.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The scan frame: a centered square with corner marks, the area around it shaded. Pinching zooms the
 * camera; a double tap reverts the zoom.
 */
public class ScaleFinderView extends View {

    private static final float FRAME_RATIO = 0.7f;

    private final Paint mShadowPaint = new Paint();
    private final Paint mSidePaint = new Paint();
    private final Rect mFrame = new Rect();
    private boolean mRectSideVisible = true;
    /**
     * Kept across gestures, so each pinch carries on from the last zoom; only a double tap sets it
     * back to 0.
     */
    private float mZoomPercent;
    private OnZoomOperatedListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ScaleFinderView(Context context) {
        this(context, null);
    }

    public ScaleFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A translucent black for the shaded area outside the frame.
        mShadowPaint.setColor(0x99000000);
        mSidePaint.setColor(Color.parseColor("#1F6FD1"));
        mSidePaint.setStyle(Paint.Style.FILL);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each scale event adds (factor − 1) × 100 points, clamped to 0..100. For example,
                // factor 1.05 at 40 gives 45, while 98 plus 5 stays at 100.
                mZoomPercent = Math.max(0, Math.min(100, mZoomPercent + (detector.getScaleFactor() - 1) * 100));
                if (mListener != null) {
                    mListener.setZoom(mZoomPercent);
                }
                // Returning true makes the detector measure the next factor from this event, so
                // the steps above add up instead of being counted twice.
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zeroed here as well, so the next pinch starts from no zoom.
                mZoomPercent = 0;
                if (mListener != null) {
                    mListener.onZoomReverted();
                }
                return true;
            }
        });
    }

    public void setOnZoomOperatedListener(OnZoomOperatedListener listener) {
        mListener = listener;
    }

    public void setRectSideVisibility(boolean visible) {
        mRectSideVisible = visible;
        invalidate();
    }

    public void setRectSideColor(int color) {
        mSidePaint.setColor(color);
        invalidate();
    }

    public void setRectShadowColor(int color) {
        mShadowPaint.setColor(color);
        invalidate();
    }

    public int getRectSideColor() {
        return mSidePaint.getColor();
    }

    /**
     * The square frame in this view's coordinates.
     */
    private Rect getFrameRect() {
        // For a 1080×1920 view: side 756, left 162 and top 582, so the frame is (162, 582, 918,
        // 1338).
        int side = (int) (Math.min(getWidth(), getHeight()) * FRAME_RATIO);
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        // Reuses the one mFrame, so the returned Rect changes on the next call.
        mFrame.set(left, top, left + side, top + side);
        return mFrame;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps this view getting the rest of each
        // gesture after ACTION_DOWN.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        int width = getWidth();
        int height = getHeight();
        // The top and bottom bands span the full width and the side bands only the frame's height,
        // so the four never overlap.
        canvas.drawRect(0, 0, width, frame.top, mShadowPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadowPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mShadowPaint);
        canvas.drawRect(0, frame.bottom, width, height, mShadowPaint);
        if (mRectSideVisible) {
            // With a 756 side, marks are 75 long and max(2, 12) = 12 thick; the 2 floor keeps
            // small frames visible.
            int length = frame.width() / 10;
            int thick = Math.max(2, length / 6);
            // dx and dy point from each corner into the frame, so every L grows inward.
            drawCorner(canvas, frame.left, frame.top, length, thick, 1, 1);
            drawCorner(canvas, frame.right, frame.top, length, thick, -1, 1);
            drawCorner(canvas, frame.left, frame.bottom, length, thick, 1, -1);
            drawCorner(canvas, frame.right, frame.bottom, length, thick, -1, -1);
        }
    }

    private void drawCorner(Canvas canvas, int x, int y, int length, int thick, int dx, int dy) {
        // min and max order the edges when a direction is −1. For the top-right corner at x 918,
        // the bar spans 843 to 918. The first rect is the horizontal bar and the second the
        // vertical one.
        canvas.drawRect(Math.min(x, x + dx * length), Math.min(y, y + dy * thick),
                Math.max(x, x + dx * length), Math.max(y, y + dy * thick), mSidePaint);
        canvas.drawRect(Math.min(x, x + dx * thick), Math.min(y, y + dy * length),
                Math.max(x, x + dx * thick), Math.max(y, y + dy * length), mSidePaint);
    }

    public interface OnZoomOperatedListener {
        void startContinuousZoom(float distance);

        /**
         * @param percent 0 (no zoom) to 100
         */
        void setZoom(float percent);

        void onZoomReverted();
    }
}
