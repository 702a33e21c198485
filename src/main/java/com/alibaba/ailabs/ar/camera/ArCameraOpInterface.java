/*
 * Process-wide singleton around the legacy android.hardware.Camera API: it opens a camera by
 * facing, sets preview format, size, orientation and focus, starts preview into an off-screen
 * SurfaceTexture, and releases everything. The expected order is doOpenCamera, then
 * initCameraParameters, then doStartPreview, with doStopCamera to release. isCameraReady gates
 * every step after opening. mParams caches parameters and is filled by initCameraParameters or
 * getPreviewBufferSize; getHorizontalViewAngle returns 0 until one of those has run. Only open and
 * stop synchronize on cameraLock.
 */
package com.alibaba.ailabs.ar.camera;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import com.alibaba.ailabs.ar.utils.ArLog;

import java.util.List;

public class ArCameraOpInterface {
    private static ArCameraOpInterface mCameraInterface;
    private Camera mCamera = null;
    private Camera.Parameters mParams = null;

    /**
     * Set only after a successful open and cleared first thing in doStopCamera.
     */
    private boolean isCameraReady = false;
    private boolean isPreviewing = false;

    private SurfaceTexture mSurfaceTexture;

    public static synchronized ArCameraOpInterface getInstance() {
        if (mCameraInterface == null) {
            mCameraInterface = new ArCameraOpInterface();
        }
        return mCameraInterface;
    }

    public Camera getHWCamera() {
        return mCamera;
    }

    private final Object cameraLock = new Object();

    /**
     * Opens the first camera whose facing equals the argument, for example
     * Camera.CameraInfo.CAMERA_FACING_BACK. Returns false if a camera is already open, none
     * matches, or Camera.open throws.
     */
    public boolean doOpenCamera(int cameraFacingMode) {
        synchronized (cameraLock) {
            if(isCameraReady) {
                Log.e("ArCameraOpInterface", "camera already open, don't reopen it");
                return false;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            ArLog.i("ArCameraOpInterface", "do open camera with facing mode " + cameraFacingMode);
            int numCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraFacingMode) {
                    try {
                        mCamera = Camera.open(i);
                        ArLog.i("ArCameraOpInterface", "open camera success, with facing mode " + cameraFacingMode);
                    } catch (RuntimeException exception) {
                        ArLog.i("ArCameraOpInterface", "open facing mode " + cameraFacingMode + " camera RuntimeException:" + exception.getMessage());
                        exception.printStackTrace();
                        return false;
                    }
                    break;
                }
            }
            // Still null when no camera matched, because it starts null and doStopCamera nulls it
            // after release.
            if (mCamera == null) {
                return false;
            }
            isCameraReady = true;
        }

        return true;
    }

    public void doStartPreview() {
        if (!isCameraReady) {
            return;
        }

        ArLog.i("ArCameraOpInterface", "doStartPreview...");

        try {
            // A restart stops the running preview and sleeps one second, so the caller's thread
            // blocks for that long.
            if (isPreviewing) {
                ArLog.i("ArCameraOpInterface", "stopPreview...");
                mCamera.stopPreview();
                Thread.sleep(1000);
            }
            ArLog.i("ArCameraOpInterface", "real Start Preview...");
            /*设置预览，系统版本[Android 3, 4]时必须额外设置SurfaceTexture，[Android 2.2]即使设置了参数为null也没关系*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Each start releases any earlier texture and creates a new one, giving preview a
                // target without a visible view.
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.release();
                }
                mSurfaceTexture = new SurfaceTexture(10);
                ArLog.i("ArCameraOpInterface", "setPreviewTexture...");
                mCamera.setPreviewTexture(mSurfaceTexture);
            } else {
                ArLog.i("ArCameraOpInterface", "setPreviewDisplay...");
                mCamera.setPreviewDisplay(null);
            }
            mCamera.startPreview();
            // Any exception is only printed, so after a failed start isPreviewing keeps its
            // previous value.
            isPreviewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doStopCamera() {
        synchronized (cameraLock) {
            if(!isCameraReady) {
                Log.e("ArCameraOpInterface", "doStopCamera: camera is not ready, doesn't need to stop camera");
                return;
            }

            try {
                ArLog.i("ArCameraOpInterface", "doStopCamera");
                // Cleared before the release calls, so a throw partway through still leaves the
                // object marked closed. The preview callback is removed before stopping so that no
                // further frames are delivered.
                isCameraReady = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                isPreviewing = false;
                ArLog.d("ArCameraOpInterface", "start release Camera");
                mCamera.release();
                mCamera = null;
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.release();
                    mSurfaceTexture = null;
                }
                ArLog.d("ArCameraOpInterface", "end release Camera");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isCameraReady() {
        return isCameraReady;
    }

    public Camera.Size getPreviewSize() {
        if (!isCameraReady) {
            return null;
        }
        // Reads the live parameters on every call, not the cached mParams.
        return mCamera.getParameters().getPreviewSize();
    }

    public int getPreviewBufferSize() {
        if (!isCameraReady()) {
            return 0;
        }
        mParams = mCamera.getParameters();
        // NV21 uses 12 bits per pixel, so a 640x480 preview needs 640 * 480 * 12 / 8 = 460800
        // bytes.
        int bufSize = mParams.getPreviewSize().width * mParams.getPreviewSize().height * ImageFormat.getBitsPerPixel(mParams.getPreviewFormat()) / 8;

        return bufSize;
    }

    public float getHorizontalViewAngle() {
        if (isCameraReady()) {
            if (mParams != null) {
                return mParams.getHorizontalViewAngle();
            }
        }
        return 0;
    }

    /**
     * Returns true without changing anything if no camera is open, and false only when a call
     * throws. If the view is larger than 480x800 in both dimensions, the size search uses 480x800
     * instead.
     */
    public boolean initCameraParameters(int viewWidth, int viewHeight) {
        try {
            if(isCameraReady) {
                mParams = mCamera.getParameters();
                mParams.setPreviewFormat(ImageFormat.NV21);
                Camera.Size bestSize;
                if (viewWidth > 480 && viewHeight > 800) {
                    bestSize = getBestPreviewSize(mParams.getSupportedPreviewSizes(), 480, 800);
                } else {
                    bestSize = getBestPreviewSize(mParams.getSupportedPreviewSizes(), viewWidth, viewHeight);
                }
                mParams.setPreviewSize(bestSize.width, bestSize.height);
                ArLog.d("ArCameraOpInterface", "Set preview size to " + bestSize.width + "x" + bestSize.height);
                //Rotation
                mCamera.setDisplayOrientation(90);
                //AutoFocus
                List<String> focusModes = mParams.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else {
                    ArLog.d("Camera.Parameters.FOCUS set failed");
                }
                mCamera.setParameters(mParams);
                // Parameters are read back after setting so that the cache holds what the camera
                // accepted.
                mParams = mCamera.getParameters();
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Compares the limits swapped, so a camera size fits when its width is at most height and its
     * height is at most width. Among fitting sizes, it keeps one not smaller in either dimension
     * than the best so far. With limits 480x800 and sizes 640x480, 800x480 and 1280x720, the
     * result is 800x480. If nothing fits, index stays 0 and the first size is returned; an empty
     * list throws, and initCameraParameters reports that as false.
     */
    public Camera.Size getBestPreviewSize(List<Camera.Size> sizes, int width, int height) {
        int bestW = 0;
        int bestH = 0;
        int index = 0;
        ArLog.d("ArCameraOpInterface", "adjust width = " + height + ", height = " + width);
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            ArLog.d("ArCameraOpInterface", "camera support size width=" + size.width + ", height=" + size.height);
            if (size.width <= height && size.height <= width &&
                    size.width >= bestW && size.height >= bestH) {
                bestW = size.width;
                bestH = size.height;
                index = i;
            }
        }
        ArLog.d("ArCameraOpInterface", "get Best preview size width=" + sizes.get(index).width + ", height=" + sizes.get(index).height + ", index=" + index);
        return sizes.get(index);
    }
}
