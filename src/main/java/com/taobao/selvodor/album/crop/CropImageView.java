/*
 * The view draws its drawable through mMatrix. fitImage sets the first scale and position whenever
 * the image, the frame size or the view size changes. Each drag or pinch edits mMatrix and then
 * goes through applyMatrix, which enlarges and shifts the image back until it covers mFocusRect
 * again. onDraw dims everything outside the frame. A save inverts mMatrix to find the bitmap
 * pixels under the frame, draws them on a background thread, and posts the result back to the main
 * thread, with mSaving refusing overlapping saves until then.
 */
package com.taobao.selvodor.album.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The crop page's image: a focus frame (rectangle or circle) in the middle with the outside dimmed;
 * the image is dragged and pinched under it and always covers it. saveBitmapToFile writes the part
 * under the frame, scaled to the output size, to a new file and tells the listener.
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    /**
     * Maps drawable pixels to view pixels. It holds the image's position and zoom, and it is
     * inverted when saving.
     */
    private final Matrix mMatrix = new Matrix();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The frame in view pixels, placed by fitImage, sized mFocusWidth x mFocusHeight but clamped
     * to the view.
     */
    private final RectF mFocusRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private Style mStyle = Style.RECTANGLE;
    private int mFocusWidth = 250;
    private int mFocusHeight = 250;
    /**
     * Where the single dragging finger was on the last event, so each move becomes a delta.
     */
    private float mLastX;
    private float mLastY;
    /**
     * True from the start of a save until its result is delivered on the main thread.
     */
    private boolean mSaving;
    private OnBitmapSaveCompleteListener mListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type the image matrix alone decides placement, so the view does
        // not rescale the image itself.
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(0xAF000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms about the point between the fingers. applyMatrix then undoes any zoom-out
                // that would uncover the frame.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        mListener = listener;
    }

    /**
     * Only the drawing changes. The circle is inscribed in the same frame rectangle, so the matrix
     * stays as it is.
     */
    public void setFocusStyle(Style style) {
        mStyle = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        mFocusWidth = width;
        fitImage();
    }

    public void setFocusHeight(int height) {
        mFocusHeight = height;
        fitImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    /** The bitmap turned by degrees (a new bitmap), or the bitmap itself for 0. */
    public Bitmap rotate(Bitmap bitmap, int degrees) {
        // For 0 or null the same object is returned, not a copy.
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix m = new Matrix();
        // The turn is about the centre. createBitmap sizes the result to the rotated bounds, so 90
        // degrees on a 400x300 bitmap gives 300x400.
        m.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** The focus frame in the middle of the view, the image scaled to cover it and centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        int w = getWidth();
        int h = getHeight();
        // The frame is clamped to the view, and before layout, when the size is 0, the requested
        // size is used. For example, a view 200 wide with a width of 250 gives a frame from 0 to
        // 200.
        float fw = Math.min(mFocusWidth, w > 0 ? w : mFocusWidth);
        float fh = Math.min(mFocusHeight, h > 0 ? h : mFocusHeight);
        mFocusRect.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
        // Without a drawable or a laid-out view, only the frame is placed, and the matrix waits
        // for a later call.
        if (d == null || d.getIntrinsicWidth() <= 0 || w == 0) {
            return;
        }
        // Takes the larger of the scale that covers the frame and the scale that fits the view.
        // For a 1000x500 image in a 1080x1920 view with a 250x250 frame, cover gives max(0.25,
        // 0.5) = 0.5 and fit gives min(1.08, 3.84) = 1.08, so the scale is 1.08.
        float scale = Math.max(Math.max(fw / d.getIntrinsicWidth(), fh / d.getIntrinsicHeight()),
                Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight()));
        mMatrix.setScale(scale, scale);
        // Centres the scaled image. In the example above the image becomes 1080x540, so the shifts
        // are 0 and (1920 - 540) / 2 = 690.
        mMatrix.postTranslate((w - d.getIntrinsicWidth() * scale) / 2f, (h - d.getIntrinsicHeight() * scale) / 2f);
        applyMatrix();
    }

    /** Keeps the image at least as large as the frame and covering it, then shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(r);
            // A value above 1 means the image is narrower or shorter than the frame. Scaling about
            // the frame centre by that factor makes it cover: an image mapped 200 wide under a 250
            // frame grows by 1.25.
            float grow = Math.max(mFocusRect.width() / r.width(), mFocusRect.height() / r.height());
            if (grow > 1) {
                mMatrix.postScale(grow, grow, mFocusRect.centerX(), mFocusRect.centerY());
                // The bounds are mapped again because the extra scale moved them.
                r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                mMatrix.mapRect(r);
            }
            // If an edge has come inside the frame, the image is shifted back by the gap. A left
            // edge at 120 with the frame's left at 100 gives dx -20. Once the image is at least as
            // large as the frame, only one side per axis can fall short.
            float dx = r.left > mFocusRect.left ? mFocusRect.left - r.left : r.right < mFocusRect.right ? mFocusRect.right - r.right : 0;
            float dy = r.top > mFocusRect.top ? mFocusRect.top - r.top : r.bottom < mFocusRect.bottom ? mFocusRect.bottom - r.bottom : 0;
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event; dragging is handled only while one finger is down.
        mScaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                applyMatrix();
            }
            // The point is stored on every single-finger event, including the down, so the first
            // move is measured from where the finger landed.
            mLastX = event.getX();
            mLastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, the drag carries on from the finger that stays, so
            // the next move does not jump.
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            mLastX = event.getX(keep);
            mLastY = event.getY(keep);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        Path frame = new Path();
        if (mStyle == Style.CIRCLE) {
            frame.addCircle(mFocusRect.centerX(), mFocusRect.centerY(), Math.min(mFocusRect.width(), mFocusRect.height()) / 2f, Path.Direction.CW);
        } else {
            frame.addRect(mFocusRect, Path.Direction.CW);
        }
        // The mask is the whole view minus the frame shape, so the image stays undimmed inside the
        // frame. The border is then stroked along the frame.
        outside.op(frame, Path.Op.DIFFERENCE);
        canvas.drawPath(outside, mMaskPaint);
        canvas.drawPath(frame, mBorderPaint);
    }

    /**
     * Writes the image under the frame, scaled to outputX x outputY, into a new file in folder (a
     * circle on a clear ground, as png, unless the rectangle is asked for) and tells the listener on
     * the main thread. A save already running makes this do nothing.
     */
    public void saveBitmapToFile(final File folder, final int outputX, final int outputY, final boolean isSaveRectangle) {
        Drawable d = getDrawable();
        // Only a bitmap drawable can be cropped. Any other drawable, or a save already running,
        // returns without calling the listener.
        if (mSaving || !(d instanceof android.graphics.drawable.BitmapDrawable)) {
            return;
        }
        mSaving = true;
        final Bitmap source = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        Matrix inverse = new Matrix();
        // Inverting the matrix maps the frame from view pixels back to bitmap pixels. With scale 2
        // and no shift, a frame from 100 to 350 maps to 50 to 175.
        mMatrix.invert(inverse);
        RectF src = new RectF(mFocusRect);
        inverse.mapRect(src);
        // Rounded to whole pixels and clamped to the bitmap's bounds.
        final Rect crop = new Rect(Math.max(0, Math.round(src.left)), Math.max(0, Math.round(src.top)),
                Math.min(source.getWidth(), Math.round(src.right)), Math.min(source.getHeight(), Math.round(src.bottom)));
        final boolean circle = mStyle == Style.CIRCLE && !isSaveRectangle;
        // Built here, so the listener is called on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Named from the current time in milliseconds. A circle is saved as png so its
                // corners stay transparent, anything else as jpg.
                final File file = new File(folder, "IMG_" + System.currentTimeMillis() + (circle ? ".png" : ".jpg"));
                boolean ok = false;
                OutputStream out = null;
                try {
                    folder.mkdirs();
                    Bitmap result = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    if (circle) {
                        // An opaque disc is drawn first, and SRC_IN then keeps the image only
                        // inside the disc.
                        canvas.drawCircle(outputX / 2f, outputY / 2f, Math.min(outputX, outputY) / 2f, paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    }
                    // The crop is stretched to fill outputX x outputY.
                    canvas.drawBitmap(source, crop, new Rect(0, 0, outputX, outputY), paint);
                    out = new FileOutputStream(file);
                    // Quality 90 affects the JPEG only. A false return from compress is reported
                    // as an error.
                    ok = result.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    // Any failure, such as a stream or bitmap error, ends in onBitmapSaveError
                    // with the file that was planned.
                    ok = false;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                final boolean saved = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread before the listener runs, so the listener can
                        // start another save.
                        mSaving = false;
                        if (mListener != null) {
                            if (saved) {
                                mListener.onBitmapSaveSuccess(file);
                            } else {
                                mListener.onBitmapSaveError(file);
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
