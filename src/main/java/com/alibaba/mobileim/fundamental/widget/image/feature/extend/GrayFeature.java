/*
 * Redraws an ImageView's bitmap in grayscale by intercepting onDraw and painting it with a
 * zero-saturation color filter. The filter is built once into a static field and shared by all
 * instances; setGray attaches it to or removes it from each instance's paint. interceptOnDraw
 * returns true, replacing the normal draw, only when gray is on and the host holds a
 * BitmapDrawable with a non-null bitmap; otherwise it returns false and the view draws as usual.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.qui.image.callback.InterceptOnDrawCallback;
import com.taobao.qui.image.feature.AbsFeature;

/**
 * 设置灰色
 */
public class GrayFeature extends AbsFeature<ImageView> implements InterceptOnDrawCallback {

    private static ColorMatrixColorFilter matrixColorFilter;
    private boolean isGray = true;
    private Paint paint = new Paint();
    {
        // Saturation 0 maps every color to a gray of its luminance, so one shared filter serves
        // every instance; the first instance to be constructed creates it.
        if (matrixColorFilter == null) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            matrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        }
    }

    public GrayFeature() {
        setGray(true);
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    public boolean interceptOnDraw(Canvas canvas) {
        if (!isGray) {
            return false;
        }
        if (getHost() == null) {
            return false;
        }
        final Drawable drawable = getHost().getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return false;
        }
        final long begintime = System.currentTimeMillis();
        canvas.save();
        // Padding and then the image matrix are applied, so the gray bitmap lands exactly where
        // the ImageView would place its drawable.
        canvas.translate(getHost().getPaddingLeft(), getHost().getPaddingTop());
        canvas.concat(getHost().getImageMatrix());
        // A null source rect draws the whole bitmap into the drawable's bounds.
        canvas.drawBitmap(bitmap, null, drawable.getBounds(), paint);
        canvas.restore();
        final long endTime = System.currentTimeMillis();
        WxLog.i("GrayFeature", "spend time=" + (endTime - begintime));
        return true;
    }

    /**
     * 设置需要灰色处理
     * @param isGray
     * @return
     */
    public GrayFeature setGray(boolean isGray) {
        this.isGray = isGray;
        if (this.isGray) {
            paint.setColorFilter(matrixColorFilter);
        } else {
            paint.setColorFilter(null);
        }
        return this;
    }
}
