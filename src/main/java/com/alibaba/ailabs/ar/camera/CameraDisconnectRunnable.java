package com.alibaba.ailabs.ar.camera;

/**
 * Posted on the session's camera thread to stop and release the camera.
 */
public class CameraDisconnectRunnable implements Runnable {
    @Override
    public void run() {
        ArCameraOpInterface.getInstance().doStopCamera();
    }
}
