/*
 * Camera control for a scan page: opening and closing the camera, reporting a ready surface, and
 * registering the platform scan callback.
 */
package com.briretec.scan.camera;

import android.content.Context;

import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.CameraHandler;

/**
 * The camera as the page uses it.
 */
public interface ICameraFunction {

    CameraHandler getCameraHandler();

    void registerBQCScanCallback(BQCScanCallback bqcScanCallback);

    void onSurfaceViewAvailable();

    boolean openCamera(Context context);

    void closeCamera();
}
