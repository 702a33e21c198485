package com.taobao.qui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.qui.image.callback.InterceptOnDrawCallback;
import com.taobao.qui.image.callback.LayoutCallback;
import com.taobao.qui.image.callback.MeasureCallback;
import com.taobao.qui.image.callback.SizeChangeCallback;
import com.taobao.qui.image.feature.AbsFeature;
import com.taobao.qui.image.feature.load.BaseImageLoadFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView built from features: one image load feature that fetches its picture, and any number
 * of others that take part in measuring, layout and drawing.
 */
public class IMBaseImageView extends ImageView {
    private final Context mContext;
    private final AttributeSet mAttrs;
    private final int mDefStyle;
    private final List<AbsFeature<? super ImageView>> mFeatures = new ArrayList<AbsFeature<? super ImageView>>();
    private BaseImageLoadFeature mLoadFeature;
    private boolean mRemoteUrlMode;

    public IMBaseImageView(Context context) {
        this(context, null);
    }

    public IMBaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMBaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mAttrs = attrs;
        mDefStyle = defStyle;
    }

    /** The loader that fetches this view's picture; it reads the view's attributes once attached. */
    public void setImageLoadFeature(BaseImageLoadFeature feature) {
        if (mLoadFeature != null) {
            mFeatures.remove(mLoadFeature);
            mLoadFeature.setHost(null);
        }
        mLoadFeature = feature;
        if (feature != null) {
            feature.constructor(mContext, mAttrs, mDefStyle);
            mFeatures.add(feature);
            feature.setHost(this);
        }
    }

    public BaseImageLoadFeature getImageLoadFeature() {
        return mLoadFeature;
    }

    public void addFeature(AbsFeature<? super ImageView> feature) {
        if (feature != null && !mFeatures.contains(feature)) {
            feature.constructor(mContext, mAttrs, mDefStyle);
            mFeatures.add(feature);
            feature.setHost(this);
            requestLayout();
            invalidate();
        }
    }

    /** The first feature of the class, or null. */
    public AbsFeature<? super ImageView> findIMFeature(Class<?> clazz) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (clazz.isInstance(feature)) {
                return feature;
            }
        }
        return null;
    }

    public void setIMImageUrl(String url) {
        if (mLoadFeature != null) {
            mLoadFeature.setImageUrl(url);
        }
    }

    /** The picture shown while the url loads and when it has none. */
    public void setDefaultImageResId(int resId) {
        if (mLoadFeature != null) {
            mLoadFeature.setPlaceHoldImageResId(resId);
        }
    }

    /** Set by the loader once the picture shown is the remote one (or its placeholder). */
    public void setRemoteUrlMode(boolean remoteUrlMode) {
        mRemoteUrlMode = remoteUrlMode;
    }

    public boolean isRemoteUrlMode() {
        return mRemoteUrlMode;
    }

    /** Lets the loader drop the picture (DeferredReleaser calls this once the view is gone). */
    public void releaseBitmap() {
        if (mLoadFeature != null) {
            mLoadFeature.release();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof MeasureCallback) {
                ((MeasureCallback) feature).beforeOnMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof MeasureCallback) {
                ((MeasureCallback) feature).afterOnMeasure(getMeasuredWidth(), getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof SizeChangeCallback) {
                ((SizeChangeCallback) feature).beforeOnSizeChanged(w, h, oldw, oldh);
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof SizeChangeCallback) {
                ((SizeChangeCallback) feature).afterOnSizeChanged(w, h, oldw, oldh);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof LayoutCallback) {
                ((LayoutCallback) feature).beforeOnLayout(changed, left, top, right, bottom);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof LayoutCallback) {
                ((LayoutCallback) feature).afterOnLayout(changed, left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof InterceptOnDrawCallback && ((InterceptOnDrawCallback) feature).interceptOnDraw(canvas)) {
                return;
            }
        }
        super.onDraw(canvas);
    }
}
