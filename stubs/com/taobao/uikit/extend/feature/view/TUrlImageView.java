/* Stand-in for the Taobao UI kit (outside code): an ImageView that loads urls through its
 * ImageLoadFeature and carries features that draw around it (see CanvasCallback). */
package com.taobao.uikit.extend.feature.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

public class TUrlImageView extends ImageView {
    /** Set by the app while the screen is being checked; loads ignore it here. */
    public static volatile boolean sTemporaryDrawableGetting;

    public interface FinalUrlInspector {
        String inspectFinalUrl(String url, int width, int height);
    }

    private final ImageLoadFeature mImageLoad = new ImageLoadFeature();
    private final List<AbsFeature<? super ImageView>> mFeatures = new ArrayList<>();

    public TUrlImageView(Context context) {
        this(context, null);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mImageLoad.constructor(context, attrs, defStyle);
        addFeature(mImageLoad);
    }

    /** Pages are not followed here: loads go on whichever page is shown. */
    public static void registerActivityCallback(Application application) {
    }

    public ImageLoadFeature getmImageLoad() {
        return mImageLoad;
    }

    public boolean addFeature(AbsFeature<? super ImageView> feature) {
        if (feature == null || mFeatures.contains(feature)) {
            return false;
        }
        feature.setHost(this);
        mFeatures.add(feature);
        invalidate();
        return true;
    }

    /** Removes the features of exactly that class. */
    public boolean removeFeature(Class<?> clazz) {
        boolean removed = false;
        for (int i = mFeatures.size() - 1; i >= 0; i--) {
            if (mFeatures.get(i).getClass() == clazz && mFeatures.get(i) != mImageLoad) {
                mFeatures.remove(i).setHost(null);
                removed = true;
            }
        }
        invalidate();
        return removed;
    }

    public void setFinalUrlInspector(FinalUrlInspector inspector) {
        mImageLoad.setFinalUrlInspector(inspector);
    }

    public void setPlaceHoldImageResId(int resId) {
        mImageLoad.setPlaceHoldImageResId(resId);
    }

    public void setErrorImageResId(int resId) {
        mImageLoad.setErrorImageResId(resId);
    }

    public void setSkipAutoSize(boolean skip) {
        mImageLoad.skipAutoSize(skip);
    }

    public ImageLoadFeature succListener(IPhenixListener<SuccPhenixEvent> listener) {
        return mImageLoad.succListener(listener);
    }

    public ImageLoadFeature failListener(IPhenixListener<FailPhenixEvent> listener) {
        return mImageLoad.failListener(listener);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, (String) null);
    }

    /**
     * @param cacheKey4PlaceHolder memory cache key of an image shown while this one loads, or null
     */
    public void setImageUrl(String url, String cacheKey4PlaceHolder) {
        mImageLoad.setImageUrl(url, cacheKey4PlaceHolder, false, false, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof CanvasCallback) {
                ((CanvasCallback) feature).beforeOnDraw(canvas);
            }
        }
        super.onDraw(canvas);
        for (int i = mFeatures.size() - 1; i >= 0; i--) {
            if (mFeatures.get(i) instanceof CanvasCallback) {
                ((CanvasCallback) mFeatures.get(i)).afterOnDraw(canvas);
            }
        }
    }
}
