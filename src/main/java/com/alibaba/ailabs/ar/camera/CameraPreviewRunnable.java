/*
 * Starts the camera as a Runnable, then receives its preview frames. run opens the camera through
 * the ArCameraOpInterface singleton, sets parameters, registers one reused frame buffer, and
 * passes preview size, orientation and field of view to the Session and ARServiceControl before
 * starting preview. A failed step returns early, and preview is not started. Each frame goes to
 * Session.prepare unless delivery is stopped, and the same buffer is then queued again.
 */
package com.alibaba.ailabs.ar.camera;

import android.hardware.Camera;
import android.util.Log;

import com.alibaba.ailabs.ar.core.Session;
import com.alibaba.ailabs.ar.service.ARServiceControl;
import com.alibaba.ailabs.ar.utils.ArLog;

import java.lang.ref.WeakReference;

public class CameraPreviewRunnable implements Camera.PreviewCallback, Runnable {
    private int cameraWidth;
    private int cameraHeight;
    private byte[] buffers;
    private int viewWidth;
    private int viewHeight;
    private int facing;
    /**
     * Held weakly, so this object does not keep the session alive.
     */
    private WeakReference<Session> session;
    /**
     * Only suppresses delivery to the session; frames and buffer recycling continue.
     */
    private boolean stopPreview;

    private static final String TAG = "CameraPreviewRunnable";

    public CameraPreviewRunnable(int surfaceViewWidth,
                                 int surfaceViewHeight,
                                 int facing,
                                 Session session) {
        this.viewWidth = surfaceViewWidth;
        this.viewHeight = surfaceViewHeight;
        this.stopPreview = false;
        this.facing = facing;
        this.session = new WeakReference<>(session);
    }

    /**
     * With setPreviewCallbackWithBuffer, frames arrive only while a buffer is queued, so this
     * single buffer must be returned after every frame.
     */
    public boolean initCameraBuffer() {
        /*初始化相机buffer*/
        if (ArCameraOpInterface.getInstance().isCameraReady()) {
            Camera.Size previewSize = ArCameraOpInterface.getInstance().getPreviewSize();
            int cameraBufferSize = ArCameraOpInterface.getInstance().getPreviewBufferSize();
            if (previewSize == null || cameraBufferSize == 0) {
                return false;
            }

            cameraWidth = previewSize.width;
            cameraHeight = previewSize.height;
            buffers = new byte[cameraBufferSize];
            ArCameraOpInterface.getInstance().getHWCamera().addCallbackBuffer(buffers);
            ArCameraOpInterface.getInstance().getHWCamera().setPreviewCallbackWithBuffer(this);
            session.get().setCameraParam(cameraWidth, cameraHeight);
        } else {
            Log.i(TAG, "initCameraBuffer: camera null");
            return false;
        }

        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!this.stopPreview) {
            session.get().prepare(data);
        }
        if (camera != null) {
            // Queued again even when delivery is stopped, so frames resume as soon as the flag
            // clears. Because prepare received this very buffer, the camera may overwrite its
            // contents after this method returns.
            camera.addCallbackBuffer(buffers);
        }

    }

    @Override
    public void run() {
        if (!ArCameraOpInterface.getInstance().doOpenCamera(facing)) {
            ArLog.e(TAG, "Connecting to camera error: open camera fail!");
            return;
        }
        // Adjust camera parameters.
        if (!ArCameraOpInterface.getInstance().initCameraParameters(viewWidth, viewHeight)) {
            ArLog.e(TAG, "Connecting to camera error: init camera parameter fail!");
            return;
        }
        if (!initCameraBuffer()) {
            ArLog.e(TAG, "Connecting to camera error: init camera buffer fail!");
            return;
        }

        float fov = ArCameraOpInterface.getInstance().getHorizontalViewAngle();
        // A value of 0 means no cached parameters or no reported angle; setup then stops without
        // starting preview.
        if (fov == 0) {
            return;
        }
        session.get().setOrientation(facing);

        // Field of view along the other axis, derived from the horizontal one and the preview aspect ratio
        float eyeFov = (float) (Math.atan(Math.tan(fov / 2.0F * Math.PI / 180.0) * cameraHeight
                / cameraWidth) * 180.0 / Math.PI * 2.0);
        // For example, a horizontal fov of 60 with a 640x480 preview gives tan(30°) = 0.577, times
        // 480/640 = 0.433, atan of that ≈ 23.4°, doubled ≈ 46.8°.
        ARServiceControl.getInstance().createARService(eyeFov);
        ARServiceControl.getInstance().setWidthHeight(cameraWidth, cameraHeight);
        int tempWidth = session.get().getCropWidth();
        int tempHeight = session.get().getCropHeight();
        // Both crop sizes pass unchanged only when each is below 1000; otherwise both are halved,
        // so 1080x1440 becomes 540x720 while 720x960 stays as is.
        if(tempWidth < 1000 && tempHeight < 1000) {
            ARServiceControl.getInstance().initCameraBuffer(tempWidth,tempHeight);
        } else {
            ARServiceControl.getInstance().initCameraBuffer(tempWidth / 2,tempHeight / 2);
        }

        session.get().setFov(fov);

        // Preview starts last, after the buffer and callback are registered, so the first frame
        // already has a buffer and a receiver.
        ArCameraOpInterface.getInstance().doStartPreview();
    }

    public void setStopPreview(boolean isStop) {
        stopPreview = isStop;
    }
}
