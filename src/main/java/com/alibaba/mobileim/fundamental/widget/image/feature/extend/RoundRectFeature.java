/*
 * Replaces an ImageView's draw with its bitmap clipped to a rounded rectangle or a circle through
 * a BitmapShader. afterOnMeasure records the circle size from the smaller measured side,
 * afterOnSizeChanged records the rounded-rect bounds, and each draw rebuilds the shader with a
 * scale that suits the shape. The defaults are TYPE_ROUND with a radius of 10, and setBorderRadius
 * takes dp. interceptOnDraw returns true on every path, even with no host or bitmap.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.IMUtil;
import com.taobao.qui.image.callback.InterceptOnDrawCallback;
import com.taobao.qui.image.callback.MeasureCallback;
import com.taobao.qui.image.callback.SizeChangeCallback;
import com.taobao.qui.image.feature.AbsFeature;

/**
 * 拦截重画处理，支持圆角模式<br/>
 * 支持圆形1:1
 */
public class RoundRectFeature extends AbsFeature<ImageView> implements InterceptOnDrawCallback, MeasureCallback, SizeChangeCallback {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    private Matrix mMatrix = new Matrix();
    private BitmapShader mBitmapShader;
    private Paint mBitmapPaint = new Paint();
    private RectF mRoundRect;
    /**
     * mRadius and mWidth are only set in afterOnMeasure while type is TYPE_CIRCLE; otherwise they
     * stay 0, and the circle then draws with radius 0.
     */
    private int mRadius;
    private int mWidth;
    //圆角半径
    private int mBorderRadius;
    private int type;

    /**
     * The default is used directly in pixels, while setBorderRadius converts its argument from dp.
     */
    private static final int BODER_RADIUS_DEFAULT = 10;//默认圆角大小

    public RoundRectFeature() {
        mBitmapPaint.setAntiAlias(true);
        mBorderRadius = BODER_RADIUS_DEFAULT;
        type = TYPE_ROUND;
    }

    public void setBorderRadius(int borderRadius) {
        // Converts dp to px: 8 dp at density 2 becomes 16 px.
        borderRadius = IMUtil.dip2px(IMChannel.getApplication(), borderRadius);
        if (mBorderRadius != borderRadius) {
            mBorderRadius = borderRadius;
        }
    }

    /**
     * Any value other than TYPE_ROUND is stored as TYPE_CIRCLE, so 5 becomes 0. The size fields
     * are not recomputed here, so the type should be set before layout.
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            if (this.type != TYPE_ROUND) {
                if (this.type != TYPE_CIRCLE) {
                    this.type = TYPE_CIRCLE;
                }
            }
        }
    }

    private void setUpShader(Bitmap bitmap) {
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1f;
        if (type == TYPE_CIRCLE) {
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // The shorter bitmap side is scaled to the circle's diameter: for a 200x300 bitmap
            // with mWidth 100, the scale is 0.5.
            scale = mWidth * 1.0f / bSize;

        } else if (type == TYPE_ROUND) {
            Log.e("RoundRectFeature","b'w = "+bitmap.getWidth()+" , b'h = "+bitmap.getHeight());
            if (bitmap.getWidth() != getHost().getWidth() || bitmap.getHeight() != getHost().getHeight()) {
                float scaleX = 1.0f * getHost().getWidth() / bitmap.getWidth();
                float scaleY = 1.0f * getHost().getHeight() / bitmap.getHeight();
                // The larger ratio makes the bitmap cover the whole view and crops the overflow:
                // view 100x100, bitmap 200x400, scaleX 0.5, scaleY 0.25, scale 0.5, so the width
                // fits, the height becomes 200 and is cut at the bottom. The matrix only scales,
                // so the image stays anchored at the top-left.
                scale = Math.max(scaleX, scaleY);
            }
        }
        mMatrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        mBitmapPaint.setShader(mBitmapShader);
    }

    @Override
    public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    }

    @Override
    public void afterOnMeasure(int measuredWidth, int measuredHeight) {
        if (getHost() == null) {
            return;
        }
        if (type == TYPE_CIRCLE) {
            // For a measured size of 120x80, mWidth is 80 and mRadius is 40, so the circle is
            // centered at (40,40) at the top-left.
            mWidth = Math.min(measuredWidth, measuredHeight);
            mRadius = mWidth / 2;
        }
    }

    @Override
    public void beforeOnSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    public void afterOnSizeChanged(int w, int h, int oldw, int oldh) {
        if (type == TYPE_ROUND) {
            // mRoundRect is assigned here while the type is TYPE_ROUND, or at draw time if still unset.
            mRoundRect = new RectF(0f, 0f, w, h);
        }
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    @Override
    public boolean interceptOnDraw(Canvas canvas) {
        if (getHost() == null) {
            // Returning true here suppresses the default draw as well, so the view stays blank
            // until a bitmap is present.
            return true;
        }
        final Drawable drawable = getHost().getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return true;
        }
        final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return true;
        }

        final long begintime = System.currentTimeMillis();
        canvas.save();
        // The shader is rebuilt on every draw, so a bitmap swap or a host resize is picked up
        // without extra callbacks.
        setUpShader(bitmap);
        if (type == TYPE_ROUND) {
            if (mRoundRect == null) {
                mRoundRect = new RectF(0f, 0f, getHost().getWidth(), getHost().getHeight());
            }
            canvas.drawRoundRect(mRoundRect, mBorderRadius, mBorderRadius, mBitmapPaint);
        } else {
            canvas.drawCircle(mRadius, mRadius, mRadius, mBitmapPaint);
        }
        canvas.restore();
        final long endTime = System.currentTimeMillis();
        WxLog.i("RoundRectFeature", "spend time=" + (endTime - begintime));
        return true;
    }

}
