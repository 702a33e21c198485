/*
 * Hosts an AR scene in an OpenGL ES 2 surface and ties an ArRenderer and its native Game to the
 * view's lifecycle. Setup picks an EGL config through the nested ConfigChooser, attaches the
 * renderer and creates the Game. Game pause, resume and destroy calls are queued onto the GL
 * thread with queueEvent, while media and camera-rendering changes run on the calling thread.
 * onPause records the camera-rendering and marker-tracking state, and onResume uses the camera
 * part to restore it. Touch data is copied off each MotionEvent and passed to Platform on the GL
 * thread, and the remaining public methods forward to the renderer behind a null check.
 */
package com.alibaba.ailabs.ar.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.alibaba.ailabs.ar.R;
import com.alibaba.ailabs.ar.core.ArRenderer;
import com.alibaba.ailabs.ar.media.MediaControl;
import com.alibaba.ailabs.ar.result.callback.OnMediaCallback;
import com.alibaba.ailabs.ar.result.callback.OnRecognizeCallback;
import com.alibaba.ailabs.ar.result.callback.OnWebViewCallback;
import com.alibaba.ailabs.ar.utils.ArLog;
import com.alibaba.aivex.Game;
import com.alibaba.aivex.Platform;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ARSurfaceView extends GLSurfaceView {
    private static final String TAG = ARSurfaceView.class.getSimpleName();

    protected ArRenderer mRenderer = null;
    /**
     * True means the camera was rendering at the last onPause; it starts true so the first
     * onResume turns camera rendering on.
     */
    private boolean lastFrameCameraRenderState = true;
    /**
     * Marker-tracking state recorded at the last onPause; only
     * isLastStateRenderingAndMarkerNotTracking reads it.
     */
    private boolean lastFrameMarkerTrackingState = false;

    public ARSurfaceView(Context context) {
        super(context);
        init();
    }

    public ARSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ArLog.d(TAG, "initRenderer");
        mRenderer = new ArRenderer(getContext().getCacheDir().getPath());
        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer, so these two calls must stay ahead of it.
        setEGLContextClientVersion(2);
        // Asks for 8 bits per RGBA channel, a 24-bit depth buffer, 8 stencil bits and 2 samples;
        // ConfigChooser lowers depth and samples if that fails.
        setEGLConfigChooser(new ConfigChooser(8, 8, 8, 8, 24, 8, 2));
        // Enable alpha channel
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(mRenderer);
        setBackgroundResource(R.color.colorTrans);
        // Frames are drawn continuously; onPause switches to when-dirty and onResume switches
        // back.
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // Create the native game held by the renderer
        createNativeGame();
    }

    private void createNativeGame() {
        // Creates the Game only once; if the renderer already holds one it is kept and an error is
        // logged.
        if (mRenderer != null && mRenderer.game == null) {
            mRenderer.game = new Game(getContext());
        } else {
            Log.e(TAG, "createNativeGame failed as mRenderer == null or mRenderer.game != null");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ArLog.d(TAG, ">>>>> surfaceCreated <<<<<");
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        ArLog.d(TAG, ">>>>> SurfaceChanged <<<<<");
        super.surfaceChanged(holder, format, w, h);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ArLog.d(TAG, ">>>>> surfaceDestroyed <<<<<");
        super.surfaceDestroyed(holder);
    }

    @Override
    public void onResume() {
        ArLog.d(TAG, ">>>>> onResume");
        super.onResume();
        // Undoes the when-dirty mode that onPause set.
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // Game calls are queued so they run on the GL thread that owns the renderer's context.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRenderer != null && mRenderer.game != null) {
                    mRenderer.game.resume();
                }
            }
        });
        if (mRenderer != null) {
            // Restores the saved camera state: if the camera was rendering at pause (true),
            // stopping is set to false.
            mRenderer.setStopCameraRendering(!lastFrameCameraRenderState);
            mRenderer.resumeMediaPlay();
        }
        ArLog.d(TAG, "<<<<< onResume");
    }

    @Override
    public void onPause() {
        ArLog.d(TAG, ">>>>> onPause");
        // The game pause is queued before super.onPause, so the request is on the GL thread's
        // queue before that thread is paused.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRenderer != null && mRenderer.game != null) {
                    mRenderer.game.pause();
                }
            }
        });
        if (mRenderer != null) {
            mRenderer.pauseMediaPlay();
            // Must be read before the next lines force camera rendering off, or the saved state
            // would always say stopped.
            lastFrameCameraRenderState = !mRenderer.isStopCameraRendering();
            lastFrameMarkerTrackingState = mRenderer.isStateTracking();
            mRenderer.setStopCameraRendering(true);
        }
        // Stops continuous frame requests while paused; onResume restores continuous mode.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        super.onPause();
        ArLog.d(TAG, "<<<<< onPause");
    }

    public void onStop() {
        ArLog.d(TAG, ">>>>> onStop");
        // Pauses the game again on the GL thread and flags media playback as in the background.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRenderer != null && mRenderer.game != null) {
                    mRenderer.game.pause();
                }
            }
        });
        if (mRenderer != null) {
            mRenderer.setMediaPlayEnterBackground(true);
        }
        ArLog.d(TAG, "<<<<< onStop");
    }

    public void onDestroy() {
        ArLog.d(TAG, ">>>>> onDestroy");
        // The Game is paused, destroyed and cleared on the GL thread, so later queued game calls
        // skip it through their null checks.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRenderer != null && mRenderer.game != null) {
                    mRenderer.game.pause();
                    mRenderer.game.destroy();
                    mRenderer.game = null;
                }
            }
        });
        if (mRenderer != null) {
            // Serialization is started and media torn down on the calling thread, separately from
            // the queued game teardown.
            mRenderer.startSerialize();
            mRenderer.destroyMediaPlay();
        }
        ArLog.d(TAG, "<<<<< onDestroy");
    }

    public boolean isLastStateRenderingAndMarkerNotTracking() {
        // True only if, at the last pause, the camera was rendering and no marker was tracked;
        // before any pause it is true (true and not false).
        return lastFrameCameraRenderState && !lastFrameMarkerTrackingState;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent evt) {
        int pointerCount = evt.getPointerCount();
        // Pointer data is copied now because the queued runnables run later on the GL thread,
        // after the framework may have reused the MotionEvent.
        final int touch_ids[] = new int[pointerCount];
        final float[] touch_xs = new float[pointerCount];
        final float[] touch_ys = new float[pointerCount];
        for (int i = 0; i < pointerCount; i++) {
            touch_ids[i] = evt.getPointerId(i);
            touch_xs[i] = evt.getX(i);
            touch_ys[i] = evt.getY(i);
        }
        // ACTION_MASK strips the pointer-index bits so multi-touch actions match their base
        // constants.
        switch (evt.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                int touch_id = evt.getPointerId(0);
                float touch_x = touch_xs[0];
                float touch_y = touch_ys[0];
                // One case serves both first-finger down and last-finger up; this test sends each
                // to its own Platform call.
                if ((evt.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Platform.actionDown(touch_id, touch_x, touch_y);
                        }
                    });
                } else {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Platform.actionUp(touch_id, touch_x, touch_y);
                        }
                    });
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The bits above the action code hold the pointer index, e.g. action 0x0105
                // shifted right by 8 gives index 1, the second finger.
                int index = evt.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int idPointerDown = evt.getPointerId(index);
                final float xPointerDown = evt.getX(index);
                final float yPointerDown = evt.getY(index);
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Platform.actionPointerDown(idPointerDown, xPointerDown, yPointerDown);
                    }
                });
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Same index extraction as the pointer-down case, for the finger being lifted.
                int index1 = evt.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int idPointerUp = evt.getPointerId(index1);
                final float xPointerUp = evt.getX(index1);
                final float yPointerUp = evt.getY(index1);
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Platform.actionPointerUp(idPointerUp, xPointerUp, yPointerUp);
                    }
                });
                break;

            // Move and cancel events are not forwarded to Platform.
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
                break;

            default:
                break;
        }
        // Returning true for every event keeps the rest of each gesture coming to this view.
        return true;
    }

    /**
     * Returns null when there is no renderer.
     */
    public MediaControl getVideoControl() {
        if (mRenderer != null) {
            return mRenderer.getMediaControl();
        }
        return null;
    }

    public boolean isCurrentShowObjsVideo() {
        if (mRenderer != null) {
            return mRenderer.isCurrentShowObjsVideo();
        }
        return false;
    }

    public boolean isCurrentShowObjsMoveOnScreen() {
        if (mRenderer != null) {
            return mRenderer.isCurrentShowObjsMoveOnScreen();
        }
        return false;
    }

    public boolean isCurrentShowObjsModel() {
        if (mRenderer != null) {
            return mRenderer.isCurrentShowObjsModel();
        }
        return false;
    }

    public boolean isCurrentTargetAlwaysShow() {
        if (mRenderer != null) {
            return mRenderer.isCurrentTargetAlwaysShow();
        }
        return false;
    }

    public void initTrackHandler(Handler mainThreadHandler) {
        if (mRenderer != null) {
            mRenderer.initTrackHandler(mainThreadHandler);
        }
    }

    /**
     * Each callback setter returns the renderer's result, or false when there is no renderer.
     */
    public boolean setOnRecognizeCallback(OnRecognizeCallback onRecognizeCallback) {
        boolean isSucceed = false;
        if (mRenderer != null) {
            isSucceed = mRenderer.setOnRecognizeCallback(onRecognizeCallback);
        }
        return isSucceed;
    }

    public boolean setOnMediaCallback(OnMediaCallback onMediaCallback) {
        boolean isSucceed = false;
        if (mRenderer != null) {
            isSucceed = mRenderer.setOnMediaCallback(onMediaCallback);
        }
        return isSucceed;
    }

    public boolean setOnWebViewCallback(OnWebViewCallback onWebViewCallback) {
        boolean isSucceed = false;
        if (mRenderer != null) {
            isSucceed = mRenderer.setOnWebViewCallback(onWebViewCallback);
        }
        return isSucceed;
    }

    public void setDisplayModeFor2D(int mode) {
        if (mRenderer != null) {
            mRenderer.setDisplayModeFor2D(mode);
        }
    }

    /**
     * Returns to scanning: rescan is requested, camera rendering turned back on and media stopped.
     */
    public void turnBack() {
        if (mRenderer != null) {
            mRenderer.setRescan();
            mRenderer.setStopCameraRendering(false);
            mRenderer.stopMediaPlay();
        }
    }

    /**
     * Builds an EGL attribute list from the requested sizes and lowers depth and sample count
     * until eglChooseConfig finds a match.
     */
    private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil, int samples) {
            mRedSize = r;
            mGreenSize = g;
            mBlueSize = b;
            mAlphaSize = a;
            mDepthSize = depth;
            mStencilSize = stencil;
            mSamples = samples;
        }

        /**
         * Has the value of the EGL_OPENGL_ES2_BIT constant, which EGL10 does not declare, so it is
         * written out here.
         */
        private static int EGL_OPENGL_ES2_BIT = 4;
        // Attribute list; the values are overwritten in chooseConfig
        private static int[] s_configAttribs =
                {
                        EGL10.EGL_SAMPLE_BUFFERS, 1,
                        EGL10.EGL_SAMPLES, 4,
                        EGL10.EGL_DEPTH_SIZE, 24,
                        EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_STENCIL_SIZE, 8,
                        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE
                };

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

            // Get the number of minimally matching EGL configurations
            int[] num_config = new int[1];
            // Despite its name this array holds depth sizes: with a requested depth of 24, pass 0
            // tries 24 and pass 1 tries 16; any other depth is used unchanged in both passes.
            int[] s_stencilSize = new int[]{24, 16};
            EGLConfig[] chosenConfig = new EGLConfig[1];
            boolean configFound = false;
            for (int i = 0; i < 2; i++) {
                // Sample buffers are requested only when the sample count is above zero.
                s_configAttribs[1] = mSamples > 0 ? 1 : 0;
                s_configAttribs[3] = mSamples;
                s_configAttribs[5] = mDepthSize == 24 ? s_stencilSize[i] : mDepthSize;
                s_configAttribs[7] = mRedSize;
                s_configAttribs[9] = mGreenSize;
                s_configAttribs[11] = mBlueSize;
                s_configAttribs[13] = mAlphaSize;
                s_configAttribs[15] = mStencilSize;
                // eglChooseConfig returns configs that meet at least these minimums; with room for
                // one, the first match is taken.
                if (egl.eglChooseConfig(display, s_configAttribs, chosenConfig, 1, num_config) && (num_config[0] > 0)) {
                    configFound = true;
                    break;
                }
                // Halves the sample count after a miss, e.g. with 2 it tries 1, then 0 with sample
                // buffers off, before moving to the next depth.
                if (mSamples > 0) {
                    int samples = mSamples;
                    while (samples > 0) {
                        samples /= 2;
                        s_configAttribs[1] = samples > 0 ? 1 : 0;
                        s_configAttribs[3] = samples;
                        if (egl.eglChooseConfig(display, s_configAttribs, chosenConfig, 1, num_config) && (num_config[0] > 0)) {
                            configFound = true;
                            break;
                        }
                    }
                    if (configFound) {
                        break;
                    }
                }
            }
            // Reached only when both depth passes failed at every sample count tried.
            if (!configFound) {
                throw new IllegalArgumentException("No configs match configSpec");
            }

            return chosenConfig[0];
        }

        /**
         * Requested sizes from the constructor; stencil and colour sizes are never lowered between
         * tries.
         */
        protected int mRedSize;
        protected int mGreenSize;
        protected int mBlueSize;
        protected int mAlphaSize;
        protected int mDepthSize;
        protected int mStencilSize;
        protected int mSamples;
    }
}
