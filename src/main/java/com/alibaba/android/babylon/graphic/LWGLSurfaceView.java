/*
 * Ties a GLSurfaceView to an LWGLAndroid instance. Construction sets the ES version, hands over
 * the view and the renderer, and switches to on-demand drawing; the setters and lifecycle calls
 * forward to LWGLAndroid.
 */
package com.alibaba.android.babylon.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The filter preview: a GL ES 2 view drawn by LWGLAndroid's renderer on request.
 */
public class LWGLSurfaceView extends GLSurfaceView {
    private LWGLAndroid mLWGLAndroid;

    public LWGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public LWGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLWGLAndroid = new LWGLAndroid(context);
        // Must come before setRenderer, which starts the GL thread; GLSurfaceView rejects a
        // version change after that.
        setEGLContextClientVersion(2);
        mLWGLAndroid.setGLSurfaceView(this);
        setRenderer(mLWGLAndroid.getLWGLSurfaceRender());
        // Valid only after setRenderer; from then on a frame is drawn only when requestRender is
        // called or the surface changes.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setBitmap(Bitmap bitmap) {
        mLWGLAndroid.setImage(bitmap);
    }

    /**
     * A null or empty name shows the picture without a filter.
     */
    public void setImageFilter(String filterName, boolean isEffect) {
        mLWGLAndroid.setImageFilter(filterName, isEffect);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLWGLAndroid.onResume();
    }

    /**
     * Only frees the image through LWGLAndroid; the view itself is not paused or detached here.
     */
    public void onDestoy() {
        mLWGLAndroid.deleteImage();
    }
}
