/* Stand-in for the Taobao UI kit (outside code): a drawable that draws another one, which
 * getRealDrawable hands back. */
package com.taobao.uikit.extend.feature.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableProxy extends Drawable {
    private final Drawable mReal;

    public DrawableProxy(Drawable real) {
        mReal = real;
    }

    public Drawable getRealDrawable() {
        return mReal;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mReal != null) {
            mReal.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mReal != null) {
            mReal.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mReal != null) {
            mReal.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mReal != null) {
            mReal.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return mReal != null ? mReal.getOpacity() : PixelFormat.TRANSPARENT;
    }
}
