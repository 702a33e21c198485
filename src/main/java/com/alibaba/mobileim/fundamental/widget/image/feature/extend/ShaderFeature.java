/*
 * Base class for features that hand an ImageView's measuring and drawing to a ShaderHelper, which
 * subclasses supply through createImageViewHelper. The helper is created on the first
 * getPathHelper call and reused, and every getPathHelper call also runs createShader on it. Custom
 * measure, draw and size handling only apply while mIsEnableCustomDraw is true, which is false by
 * default, and the helper is given the host's current drawable before each use. The border and
 * square setters forward to the helper and invalidate the host.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.ShaderHelper;
import com.taobao.qui.image.callback.InterceptOnDrawCallback;
import com.taobao.qui.image.callback.InterceptOnMeasureCallback;
import com.taobao.qui.image.callback.SizeChangeCallback;
import com.taobao.qui.image.feature.AbsFeature;

public abstract class ShaderFeature extends AbsFeature<ImageView> implements InterceptOnDrawCallback,InterceptOnMeasureCallback,
        SizeChangeCallback {
    private ShaderHelper pathHelper;
    protected boolean mIsEnableCustomDraw = false;
    boolean isLoadingMark = true;
    private static final boolean DEBUG = false;
    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        // This call creates the helper, so a subclass must be ready to return its helper by the
        // time the view is constructed.
        getPathHelper().init(context, attrs, defStyleAttr);
    }

    protected abstract ShaderHelper createImageViewHelper();

    protected ShaderHelper getPathHelper() {
        if (pathHelper == null) {
            pathHelper = createImageViewHelper();
        }
        // createShader runs on every access, not only on creation, so each getter and setter
        // rebuilds the shader too.
        pathHelper.createShader();
        return pathHelper;
    }


    @Override
    public boolean interceptOnMeasure(int widthMeasureSpec, int heightMeasureSpec,int[] sizes) {
        if (mIsEnableCustomDraw) {
            getPathHelper().onImageDrawableReset(getHost().getDrawable());
        }
        // A square shape reuses the width spec for the height: with a width spec for 100 px, both
        // sizes become that same spec.
        if (mIsEnableCustomDraw && getPathHelper().isSquare()) {
            //强制变成正方形
            sizes[0]=widthMeasureSpec;
            sizes[1]=widthMeasureSpec;
        } else {
            // sizes is filled on every call; without custom draw the specs pass through unchanged.
            sizes[0]=widthMeasureSpec;
            sizes[1]=heightMeasureSpec;
        }
        return false;
    }


    @Override
    public boolean interceptOnDraw(Canvas canvas) {
        if (mIsEnableCustomDraw) {
            getPathHelper().onImageDrawableReset(getHost().getDrawable());
            // The helper's own result is returned; with custom draw off the method returns false.
            return getPathHelper().onDraw(canvas);
        }
        return false;
    }

    @Override
    public void beforeOnSizeChanged(int w, int h, int oldw, int oldh) {
        if (mIsEnableCustomDraw) {
            getPathHelper().onImageDrawableReset(getHost().getDrawable());
        }
    }

    @Override
    public void afterOnSizeChanged(int w, int h, int oldw, int oldh) {
        if (mIsEnableCustomDraw) {
            getPathHelper().onSizeChanged(w, h);
        }
    }

    public void setBorderColor(int borderColor) {
        getPathHelper().setBorderColor(borderColor);
        if (getHost() != null) {
            getHost().invalidate();
        }
    }

    public int getBorderWidth() {
        return getPathHelper().getBorderWidth();
    }

    public void setBorderWidth(int borderWidth) {
        getPathHelper().setBorderWidth(borderWidth);

        if (getHost() != null) {
            getHost().invalidate();
        }
    }

    public float getBorderAlpha() {
        return getPathHelper().getBorderAlpha();
    }

    public void setBorderAlpha(float borderAlpha) {
        getPathHelper().setBorderAlpha(borderAlpha);
        if (getHost() != null) {
            getHost().invalidate();
        }
    }

    public void setSquare(boolean isSquare) {
        getPathHelper().setSquare(isSquare);
        if (getHost() != null) {
            getHost().invalidate();
        }
    }

    public boolean isEnableCustomDraw() {
        return mIsEnableCustomDraw;
    }

    public void setIsEnableCustomDraw(boolean mIsEnableCustomDraw) {
        // No invalidate or remeasure happens here, so the change shows on the next measure or draw
        // pass.
        this.mIsEnableCustomDraw = mIsEnableCustomDraw;
    }


}
