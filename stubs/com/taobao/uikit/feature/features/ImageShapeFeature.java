/* Stand-in for the Taobao UI kit (outside code): clips the image view to a circle (shape 0) or a
 * rounded rectangle (shape 1), and draws a border when the stroke is on. */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.uikit.feature.callback.CanvasCallback;

public class ImageShapeFeature extends AbsFeature<ImageView> implements CanvasCallback {
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_ROUND_RECT = 1;

    private int mShape = SHAPE_CIRCLE;
    /** Top-left, top-right, bottom-right, bottom-left. */
    private final float[] mRadii = new float[4];
    private boolean mStrokeEnable;
    private int mStrokeColor;
    private float mStrokeWidth;
    private final Path mPath = new Path();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This stub's constructor ignores the layout attributes, so the shape, corner radii and stroke
     * come only from the setters below. The kit's ImageShapeFeature reads these settings from the
     * host's attributes here.
     */
    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    public void setShape(int shape) {
        mShape = shape;
        invalidate();
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mRadii[0] = topLeft;
        mRadii[1] = topRight;
        mRadii[2] = bottomRight;
        mRadii[3] = bottomLeft;
        invalidate();
    }

    public void setStrokeEnable(boolean enable) {
        mStrokeEnable = enable;
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        invalidate();
    }

    private void invalidate() {
        if (getHost() != null) {
            getHost().invalidate();
        }
    }

    private Path shapePath(float inset) {
        ImageView host = getHost();
        RectF bounds = new RectF(inset, inset, host.getWidth() - inset, host.getHeight() - inset);
        mPath.reset();
        if (mShape == SHAPE_CIRCLE) {
            mPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2,
                    Path.Direction.CW);
        } else {
            mPath.addRoundRect(bounds, new float[] {mRadii[0], mRadii[0], mRadii[1], mRadii[1], mRadii[2],
                    mRadii[2], mRadii[3], mRadii[3]}, Path.Direction.CW);
        }
        return mPath;
    }

    @Override
    public void beforeOnDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(shapePath(0));
    }

    @Override
    public void afterOnDraw(Canvas canvas) {
        canvas.restore();
        if (mStrokeEnable && mStrokeWidth > 0) {
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            canvas.drawPath(shapePath(mStrokeWidth / 2), mStrokePaint);
        }
    }
}
