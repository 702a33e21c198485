/*
 * Makes a host ImageView pannable and pinch-zoomable by driving its image Matrix in MATRIX scale
 * mode. Each touch event reaches afterOnTouchEvent, which feeds a gesture detector (single tap,
 * double tap, long press) and a scale detector, then handles one-finger drags itself. After each
 * change to the matrix, fixTrans clamps the translation: content larger than the view covers it
 * edge to edge, and content smaller than the view stays inside it. afterOnMeasure records the view
 * size and fits the image when that size changes, setting origWidth/origHeight, which all later
 * scale and clamp math uses. saveScale is the zoom relative to that fit, where 1 means fitted.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.TouchImageView;
import com.taobao.qui.image.callback.MeasureCallback;
import com.taobao.qui.image.callback.TouchEventCallback;
import com.taobao.qui.image.feature.AbsFeature;

public class TouchFeature extends AbsFeature<ImageView> implements MeasureCallback, TouchEventCallback {

    // This matrix will be used to scale points of the image
    Matrix matrix;

    // Touch states; CLICK is also the click distance threshold
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * CLICK doubles as a pixel threshold: a touch that moves less than 3 px on both axes between
     * down and up counts as a click.
     */
    static final int CLICK = 3;
    int mode = NONE;

    // Remember some things for zooming
    PointF last = new PointF();
    PointF start = new PointF();
    float minScale = 1f;
    float maxScale = 3f;
    /**
     * Filled by fixTrans through getValues; afterOnTouchEvent reads the translation from here, so
     * it holds the matrix as of the last fixTrans call.
     */
    float[] matrixValues;

    int viewWidth, viewHeight;

    /**
     * The last non-zero measured size, so the image is refitted only when the size really changes.
     */
    int oldMeasuredWidth, oldMeasuredHeight;

    // Scale of image ranges from minScale to maxScale, where minScale == 1
    // when the image is stretched to fit view.
    float saveScale = 1f;

    /**
     * Size of the image in view pixels at the fitted scale (saveScale 1), set by ScaleImage; the
     * on-screen content size is this times saveScale.
     */
    protected float origWidth, origHeight;

    ScaleGestureDetector mScaleDetector;
    Context context;

    private GestureDetector gestureScanner;
    private TouchImageView.OnImageTouchListener mCallback;

    /**
     * mHost must be set before constructor runs, because constructor returns without setting
     * anything up when there is no host.
     */
    public TouchFeature(ImageView host){
        this.mHost = host;
        constructor(this.mHost.getContext(), null, 0);
    }

    public void setMaxZoom(float x) {
        maxScale = x;
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        if (getHost() == null) {
            return;
        }
        sharedConstructing(context);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private void sharedConstructing(Context context) {
        getHost().setClickable(true);
        this.context = context;
        // Both detectors are created here and used on every touch event, so setup has to happen
        // before any touch arrives.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureScanner = new GestureDetector(context, new MySimpleGesture());
        gestureScanner.setIsLongpressEnabled(true);
        matrix = new Matrix();
        matrixValues = new float[9];
        getHost().setImageMatrix(matrix);
        // setImageMatrix only takes effect while the scale type is MATRIX.
        getHost().setScaleType(ImageView.ScaleType.MATRIX);
    }

    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (mCallback != null) {
                mCallback.onScaleBegin();
            }
            // Setting ZOOM stops the ACTION_MOVE branch from also dragging while two fingers
            // pinch.
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            saveScale *= mScaleFactor;
            // When the zoom would pass a limit, it is pinned and the factor is recomputed so the
            // matrix reaches exactly that limit. Example: saveScale 2.5 times factor 1.5 gives
            // 3.75, which is above 3, so saveScale becomes 3 and the factor becomes 3 / 2.5 = 1.2.
            if (saveScale > maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale < minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            // While either scaled side still fits inside the view, zoom around the view centre so
            // the image stays centred on that axis; only when both sides overflow does zoom follow
            // the fingers' focus point.
            if (origWidth * saveScale <= viewWidth
                    || origHeight * saveScale <= viewHeight) {
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2,
                        viewHeight / 2);
            } else {
                matrix.postScale(mScaleFactor, mScaleFactor,
                        detector.getFocusX(), detector.getFocusY());
            }

            fixTrans();
            return true;
        }
    }

    @Override
    public void beforeDispatchTouchEvent(MotionEvent ev) {

    }

    @Override
    public void afterDispatchTouchEvent(MotionEvent ev) {

    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {

    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag and click logic below, so their callbacks
        // can change mode first.
        gestureScanner.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);

        PointF curr = new PointF(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                last.set(curr);
                start.set(last);
                mode = DRAG;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float deltaX = curr.x - last.x;
                    float deltaY = curr.y - last.y;
                    float scaleWidth = origWidth * saveScale;
                    float scaleHeight = origHeight * saveScale;
                    // On an axis where the content fits inside the view, the delta is zeroed, so
                    // the image cannot be dragged along it.
                    float fixTransX = getFixDragTrans(deltaX, viewWidth,
                            scaleWidth);
                    float fixTransY = getFixDragTrans(deltaY, viewHeight,
                            scaleHeight);
                    matrix.postTranslate(fixTransX, fixTransY);
                    fixTrans();
                    // last advances each move, so each delta is measured from the previous event;
                    // start stays at the down point for the click test.
                    last.set(curr.x, curr.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                mode = NONE;
                int xDiff = (int) Math.abs(curr.x - start.x);
                int yDiff = (int) Math.abs(curr.y - start.y);
                // Example: down at (100,100) and up at (102,101) give differences of 2 and 1, both
                // under 3, so the host gets a click.
                if (xDiff < CLICK && yDiff < CLICK) {
                    getHost().performClick();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }

        getHost().setImageMatrix(matrix);
        getHost().invalidate();

        // origWidth and origHeight are truncated to whole pixels before scaling here.
        float scaleWidth = (int) origWidth * saveScale;
        float scaleHeight = (int) origHeight * saveScale;

        // Let the parent intercept touches unless the image can still be dragged horizontally
        if (scaleWidth <= viewWidth && scaleHeight <= viewHeight) {
            getHost().getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            // transX >= 0 means the left edge has been reached; value <= viewWidth means the right
            // edge has been reached. Example: view 1080, content 2160, transX -1080 gives 1080, so
            // the parent may intercept; transX -500 gives 1660, so the parent is held off.
            float transX = matrixValues[Matrix.MTRANS_X];
            float value = origWidth * saveScale + transX;
            if (transX >= 0 || value <= viewWidth) {
                getHost().getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getHost().getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    }

    @Override
    public void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come straight from the measure specs, not from the size the view finally measures.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Rescales image when the view size changes
        if (oldMeasuredWidth == viewWidth && oldMeasuredHeight == viewHeight
                || viewWidth == 0 || viewHeight == 0)
            return;
        // The old size is stored only after the zero-size check, so a later non-zero measure still
        // triggers the fit.
        oldMeasuredHeight = viewHeight;
        oldMeasuredWidth = viewWidth;

        // A zoomed image keeps its zoom on resize and is only re-clamped to the new bounds.
        if (saveScale == 1) {
            // Fit to screen.
            ScaleImage();
        }
        fixTrans();
    }

    /**
     * Reads the current translation, works out the correction for each axis, and applies both in
     * one postTranslate.
     */
    void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = getFixTrans(transX, viewWidth, origWidth * saveScale);
        float fixTransY = getFixTrans(transY, viewHeight, origHeight * saveScale);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * Returns the shift that moves trans into the allowed range. Example: view 1080 and content
     * 2160 allow -1080..0, so trans 50 returns -50; content 540 allows 0..540, so trans -20
     * returns 20.
     */
    float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    public void setOnImageTouchListener(TouchImageView.OnImageTouchListener callback){
        mCallback = callback;
    }

    /**
     * Tap and long-press callbacks are skipped while a pinch is in progress.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mCallback != null && !mScaleDetector.isInProgress())
                mCallback.onSingleTouch();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!mScaleDetector.isInProgress()) {
                // A double tap toggles between the fitted image and 1.5 times the fitted scale.
                if (saveScale != 1) {
                    ScaleImage();
                } else {
                    saveScale = 1.5f;
                    Drawable d = getHost().getDrawable();
                    if (d == null || d.getIntrinsicWidth() == 0
                            || d.getIntrinsicHeight() == 0)
                        return false;
                    int bmWidth = d.getIntrinsicWidth();
                    int bmHeight = d.getIntrinsicHeight();

                    float scaleX = (float) (viewWidth * saveScale) / bmWidth;
                    float scaleY = (float) (viewHeight * saveScale) / bmHeight;
                    // The smaller axis ratio is the same scale ScaleImage picks, times 1.5, so the
                    // matrix matches saveScale 1.5. The image is centred, then fixTrans clamps it.
                    float scale = Math.min(scaleX, scaleY);
                    matrix.setScale(scale, scale);
                    float redundantYSpace = (float) (viewHeight - (scale * bmHeight));
                    float redundantXSpace = (float) (viewWidth - (scale * bmWidth));
                    matrix.postTranslate(redundantXSpace / 2, redundantYSpace / 2);

                    getHost().setImageMatrix(matrix);
                    fixTrans();
                }

                if (mCallback != null)
                    mCallback.onDoubleTap();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mCallback != null && !mScaleDetector.isInProgress())
                mCallback.onLongTouch();
        }

    }

    /**
     * Fits the whole image inside the view, centred. Example: a 2000x1000 image in a 1000x1000
     * view gives scale 0.5 and a 1000x500 image. That leaves 250 px above and below, so origWidth
     * is 1000 and origHeight is 500.
     */
    public void ScaleImage() {
        // Fit to screen.
        saveScale = 1;
        Drawable d = getHost().getDrawable();
        if (d == null || d.getIntrinsicWidth() == 0
                || d.getIntrinsicHeight() == 0)
            return;
        int bmWidth = d.getIntrinsicWidth();
        int bmHeight = d.getIntrinsicHeight();

        float scaleX = (float) viewWidth / bmWidth;
        float scaleY = (float) viewHeight / bmHeight;

        // The ratio comparison picks the smaller of scaleX and scaleY, so neither side overflows
        // the view.
        boolean isWide = (float) 1 * bmWidth / bmHeight >= (float) viewWidth / viewHeight;

        float scale = isWide ? scaleX : scaleY;
        matrix.setScale(scale, scale);
        float redundantYSpace = (float) (viewHeight - (scale * bmHeight));
        float redundantXSpace = (float) (viewWidth - (scale * bmWidth));
        redundantYSpace /= (float) 2;
        redundantXSpace /= (float) 2;

        matrix.postTranslate(redundantXSpace, redundantYSpace);

        // Equals scale times the image size: the fitted content size that every later clamp uses.
        origWidth = viewWidth - 2 * redundantXSpace;
        origHeight = viewHeight - 2 * redundantYSpace;
        getHost().setImageMatrix(matrix);
        fixTrans();
    }

    public boolean isZOOMMode(){
        return saveScale!=1f;
    }
}
