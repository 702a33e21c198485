/*
 * Sweeps a 4-pixel band from top to bottom every 2 seconds, looping until stopped.
 * startScaleAnimation drives mProgress linearly from 0 to 1 and redraws each frame. onDraw draws
 * nothing while no animator exists. setFinderView copies the finder's side color once, so later
 * color changes there are not followed.
 */
package com.briretec.scan.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The scan ray: a line that sweeps down this view while the camera scans, in the finder's side color.
 */
public class ScanRayView extends View {

    private final Paint mPaint = new Paint();
    private ValueAnimator mAnimator;
    private float mProgress;

    public ScanRayView(Context context) {
        this(context, null);
    }

    public ScanRayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF1F6FD1);
    }

    public void setFinderView(ScaleFinderView finderView) {
        mPaint.setColor(finderView.getRectSideColor());
        invalidate();
    }

    public void startScaleAnimation() {
        // Stopping first keeps a second start from leaving an earlier infinite animator running.
        stopScaleAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopScaleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Reset so a restart begins at the top.
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is cancelled here or it would keep running after the
        // view leaves the window.
        stopScaleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnimator == null) {
            return;
        }
        float y = getHeight() * mProgress;
        // At height 500 and progress 0.5 the band spans 250 to 254. The min keeps the band inside
        // the view near progress 1.
        canvas.drawRect(0, y, getWidth(), Math.min(getHeight(), y + 4), mPaint);
    }
}
