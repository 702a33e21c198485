/*
 * A process-wide singleton that owns the camera and tracking worker threads and the camera
 * parameters the renderer reads. The camera HandlerThread starts in the constructor and runs the
 * preview and disconnect runnables. startTracking creates a tracking HandlerThread, which is fed
 * buffers through prepare and polled each frame through update. Fov, orientation, camera size and
 * crop settings are stored here, and crop settings are also pushed into a running TrackRunnable.
 * deleteInstance ends only the camera thread, so tracking must be stopped separately with
 * stopTracking.
 */
package com.alibaba.ailabs.ar.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ailabs.ar.camera.CameraDisconnectRunnable;
import com.alibaba.ailabs.ar.camera.CameraPreviewRunnable;
import com.alibaba.ailabs.ar.service.ARServiceControl;
import com.alibaba.ailabs.ar.utils.ArLog;

public class Session {
    private static final String TAG = Session.class.getSimpleName();
    private static Session session;

    private HandlerThread cameraHandlerThread = null;
    private Handler cameraHandler = null;
    private CameraPreviewRunnable cameraPreviewRunnable = null;
    private CameraDisconnectRunnable cameraDisconnectRunnable = null;


    private HandlerThread trackingHandlerThread = null;
    private Handler trackingHandler = null;
    private TrackRunnable trackRunnable = null;

    /**
     * A value of 0 means unset, and the renderer will not initialize its engine until fov and both
     * camera dimensions are non-zero.
     */
    private float fov = 0.0f;
    private int orientation = 0;
    private int cameraWidth = 0;
    private int cameraHeight = 0;
    private int cropX = 0;
    private int cropY = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private int deflateRatio = 1;

    private boolean engineShouldBeInit = false;
    private boolean engineReady = false;


    public Session() {
        cameraHandlerThread = new HandlerThread("session-camera");
        cameraHandlerThread.start();
        cameraHandler = new Handler(cameraHandlerThread.getLooper());
        cameraDisconnectRunnable = new CameraDisconnectRunnable();
    }

    /**
     * Synchronized lazy creation. After deleteInstance, the next call builds a fresh Session with
     * a new camera thread.
     */
    synchronized public static Session getInstance() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }


    synchronized public static void deleteInstance() {
        if (session != null) {
            session.destroy();
            session = null;
        }
    }

    /**
     * quitSafely lets messages that are already due, such as a queued disconnect, run before the
     * camera looper stops. The tracking thread is not touched here.
     */
    private void destroy() {
        cameraHandlerThread.quitSafely();
        cameraHandler = null;
        cameraHandlerThread = null;
        cameraDisconnectRunnable = null;
    }

    public Frame update() {
        if (trackRunnable != null) {
            return trackRunnable.getFrame();
        }

        return null;
    }

    /**
     * Does nothing while a tracking thread or runnable already exists. The stored crop and camera
     * sizes are copied into the runnable before it is posted.
     */
    public void startTracking() {
        if (trackingHandlerThread != null || trackRunnable != null) {
            return;
        }
        ArLog.d(TAG, "start new tracking thread");

        trackingHandlerThread = new HandlerThread("session-tracking");
        trackingHandlerThread.start();
        trackingHandler = new Handler(trackingHandlerThread.getLooper());
        trackRunnable = new TrackRunnable();
        trackRunnable.setCropParam(cropX, cropY, cropWidth, cropHeight, deflateRatio, cameraWidth, cameraHeight);
        trackingHandler.post(trackRunnable);
    }





    /**
     * Pausing keeps the thread and runnable, so update still returns frames from it.
     */
    public void pauseTracking() {
        if (trackRunnable != null) {
            trackRunnable.pause();
        }
    }




    /**
     * Pauses first, then interrupts, drops pending posts and quits the looper. All three fields
     * are cleared so a later startTracking builds a new thread.
     */
    public void stopTracking() {
        pauseTracking();
        if (trackingHandlerThread == null || trackRunnable == null) {
            return;
        }

        ArLog.d(TAG, "stop tracking thread");
        trackingHandlerThread.interrupt();
        trackingHandler.removeCallbacks(trackRunnable);
        trackingHandlerThread.quit();
        trackRunnable = null;
        trackingHandler = null;
        trackingHandlerThread = null;
    }


    /**
     * Only the first call until disconnectCamera posts a preview runnable. Repeated calls ignore
     * their new width, height and camera id.
     */
    public void connectCamera(int width, int height, int cameraId) {
        if (cameraPreviewRunnable == null) {
            ArLog.d(TAG, "start post camera thread");
            cameraPreviewRunnable = new CameraPreviewRunnable(width, height, cameraId, this);
            cameraHandler.post(cameraPreviewRunnable);
        }
    }

    /**
     * When tracking has not started, the buffer is silently dropped.
     */
    public void prepare(byte[] b) {
        if (trackRunnable != null) {
            trackRunnable.prepare(b);
        }
    }


    public void stopPreview(boolean stop) {
        if (cameraPreviewRunnable != null) {
            ArLog.d("stop camera preview");
            cameraPreviewRunnable.setStopPreview(stop);
        }
    }


    /**
     * Removes any pending preview post and queues the disconnect on the same camera thread, behind
     * work already queued. It also destroys the AR service and clears the runnable so
     * connectCamera can connect again.
     */
    public void disconnectCamera() {
        if (cameraPreviewRunnable != null) {
            ArLog.d(TAG, "stop camera thread");
            cameraHandler.removeCallbacks(cameraPreviewRunnable);
            cameraHandler.post(cameraDisconnectRunnable);
            ARServiceControl.getInstance().destroyARService();
            cameraPreviewRunnable = null;
        }
    }

    // 设置手机摄像头的视角
    public void setFov(float mFov) {
        ArLog.i("set fov to " + mFov);
        fov = mFov;
    }

    public float getFov() {
        return fov;
    }

    public void setOrientation(int orientation) {
        ArLog.i("set orientation to " + orientation);
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Does not reach a running TrackRunnable. The new size gets there only through startTracking
     * or the next setCropData.
     */
    public void setCameraParam(int width, int height) {
        cameraWidth = width;
        cameraHeight = height;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    // 设置引擎初始化是否可以
    public void setEngineShouldBeInit(boolean ready) {
        engineShouldBeInit = ready;
    }

    /**
     * Returns the flag set by setEngineShouldBeInit.
     */
    public boolean isEngineShouldBeInit() {
        return engineShouldBeInit;
    }

    /**
     * Stored for a later startTracking, and forwarded to a running runnable together with the
     * current camera size.
     */
    public void setCropData(int x, int y, int width, int height, int deflateRatio) {
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
        this.deflateRatio = deflateRatio;

        if (trackRunnable != null) {
            trackRunnable.setCropParam(x, y, cropWidth, cropHeight, this.deflateRatio, cameraWidth, cameraHeight);
        }
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }
}
