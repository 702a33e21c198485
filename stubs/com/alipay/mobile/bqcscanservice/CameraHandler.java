/* Stand-in for the mPaaS scan service's camera (outside code): a device stand-in. No camera is
 * driven here; the "camera" shows one picture, the image file named by the system property
 * "scan.camera.image", as its only frame. Without that file, opening fails with onError. */
package com.alipay.mobile.bqcscanservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.Map;

public class CameraHandler {
    public static final String IMAGE_PROPERTY = "scan.camera.image";

    private BQCScanCallback mCallback;
    private Bitmap mFrame;
    private long mSession;
    private boolean mOpen;
    private Runnable mFrameListener;

    public void init(Context context, BQCScanCallback callback) {
        mCallback = callback;
    }

    /** The settings are not used: the picture is shown as it is. */
    public void configAndOpenCamera(Map<String, Object> params) {
        if (mOpen) {
            return;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        mFrame = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (mFrame == null) {
            if (mCallback != null) {
                mCallback.onError(new BQCScanError(BQCScanError.CAMERA_OPEN_FAILED, "no camera picture: " + path));
            }
            return;
        }
        mOpen = true;
        mSession++;
        if (mCallback != null) {
            mCallback.onParametersSetted(mSession);
        }
    }

    /** Once the preview surface is there, the frame shows and goes to the frame listener. */
    public void onSurfaceViewAvailable() {
        if (!mOpen) {
            return;
        }
        if (mCallback != null) {
            mCallback.onSurfaceAvaliable();
            mCallback.onPreviewFrameShow();
        }
        if (mFrameListener != null) {
            mFrameListener.run();
        }
    }

    /** The current frame, or null while closed. */
    public Bitmap getFrame() {
        return mOpen ? mFrame : null;
    }

    public void setFrameListener(Runnable listener) {
        mFrameListener = listener;
    }

    public void closeCamera() {
        mOpen = false;
    }

    public void release(long session) {
        mOpen = false;
        mFrame = null;
    }
}
