/*
 * Lifecycle is initial() then destroy(), both on the same thread, since an EGL context is current
 * per thread. initial picks an RGBA8888, ES 2, pbuffer-capable config, creates a context and a
 * pbuffer of the given size, and makes them current. destroy unbinds and releases them and resets
 * the fields, so a second destroy does nothing and initial can run again.
 */
package com.alibaba.android.babylon.graphic;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An offscreen GL ES 2 context (a pbuffer of the image's size) made current on the calling thread,
 * so LWGLImagePorcess can render without a view.
 */
public class LWGLSurfaceContext {
    /**
     * Start as EGL's "no object" constants; destroy tests only mDisplay to decide whether anything
     * needs releasing.
     */
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

    public void initial(int width, int height) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Writes the major version into version[0] and the minor into version[1]; neither is read
        // afterward.
        EGL14.eglInitialize(mDisplay, version, 0, version, 1);
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is requested, and configs[0] serves both the context and the surface, so
        // the two match.
        EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, count, 0);
        // EGL_NO_CONTEXT as share context: textures made here are not shared with any other
        // context, such as a view's.
        mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        mSurface = EGL14.eglCreatePbufferSurface(mDisplay, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        // One surface for both draw and read, so pixel reads see what was just rendered.
        EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
    }

    public void destroy() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds first; EGL defers freeing a surface or context that is still current.
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mDisplay, mSurface);
            EGL14.eglDestroyContext(mDisplay, mContext);
            EGL14.eglTerminate(mDisplay);
        }
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
        mSurface = EGL14.EGL_NO_SURFACE;
    }
}
