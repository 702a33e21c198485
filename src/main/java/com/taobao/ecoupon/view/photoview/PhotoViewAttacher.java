/*
 * Installs itself as the image view's touch listener. Each event goes to a scale detector, but
 * only when scaling is enabled, and then to a gesture detector. Pinch and double tap post scale
 * factors onto the supplementary matrix around the focus point, and drags post translations. Every
 * change recomputes the draw matrix as base followed by supplementary and sets it on the view.
 * update() resets both matrices and fits the picture only once the view has a size and a drawable,
 * which is why PhotoView calls it on size changes.
 */
package com.taobao.ecoupon.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView: the picture is fitted to the view (the base matrix), and the
 * user's scale and translation are kept apart (the supplementary matrix), between 1x and 3x.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private boolean mCanScale;
    private OnViewTapListener mViewTapListener;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                // The tap is consumed whether or not a listener is set.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // onTouch consumes every event, so the view's own long-click handling would never
                // run; it is triggered here instead.
                mImageView.performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mCanScale) {
                    // Double tap toggles the zoom: below 2x it goes to 2x, otherwise back to 1x.
                    // zoomTo takes a ratio because postScale multiplies. Example: at 2.5x the
                    // target is 1, so the factor is 1/2.5 = 0.4.
                    float scale = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                    zoomTo(scale / getScale(), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance scrolled since the last event, in the direction
                // opposite to the finger's move, so negating them moves the picture with the
                // finger. Panning runs even when scaling is disabled.
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The target scale is clamped before the ratio is taken. Example: at 2.8x with a
                // detector factor of 1.2, the target 3.36 becomes 3, and the applied factor is 3 /
                // 2.8 ≈ 1.07.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                zoomTo(target / getScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setCanScale(boolean canScale) {
        mCanScale = canScale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * Reads only the supplementary matrix, so this is the user's zoom relative to the fitted
     * picture, where 1 means fitted. Only scales and translations are ever posted, so MSCALE_X
     * alone is the scale.
     */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the current drawable into the view, centred, and drops the user's zoom. */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth(), viewHeight = mImageView.getHeight();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // A drawable without a positive intrinsic size, or a view not yet laid out, leaves both
        // matrices reset and the scale type unchanged.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
            // setImageMatrix only takes effect with the MATRIX scale type.
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            applyMatrix();
        }
    }

    private void zoomTo(float factor, float focusX, float focusY) {
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void applyMatrix() {
        // Base first, then supplementary, so the user's focus points and translations are applied
        // in view coordinates.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mCanScale) {
            mScaleDetector.onTouchEvent(event);
        }
        // Once zoomed past 1x, the parent (such as a pager) is told not to intercept, so drags pan
        // the picture instead of reaching the parent; at 1x the parent may still take them.
        if (getScale() > MIN_SCALE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        // Consuming every event keeps the view's own click handling out; taps reach the listener
        // through onSingleTapConfirmed.
        return true;
    }
}
