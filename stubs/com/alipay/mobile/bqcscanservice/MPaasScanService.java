/* Stand-in for the mPaaS scan service (outside code): the scan service that joins the camera to
 * the recognising engine. MPaasScanServiceImpl is the working one. */
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.Map;

public abstract class MPaasScanService {
    public abstract void serviceInit(Bundle params);

    public abstract void setServiceParameters(Map<String, String> parameters);

    public abstract void setTraceLogger(MPaasLogger.BqcLogger logger);

    public abstract CameraHandler getCameraHandler();

    public abstract void setDisplay(SurfaceView surfaceView);

    public abstract void setDisplay(TextureView textureView);

    public abstract void setScanType(String scanType, BQCCameraParam.MaEngineType engineType);

    public abstract void regScanEngine(String scanType, Class<? extends BQCScanEngine> engineClass,
                                       BQCScanEngine.EngineCallback callback);

    public abstract void setScanEnable(boolean enable);

    public abstract void setScanRegion(Rect region);

    public abstract void setFocusArea(Rect area);

    /** The platform camera; null when the camera is a stand-in. */
    public abstract Camera getCamera();

    public abstract void setZoom(int zoom);

    public abstract boolean isTorchOn();

    public abstract void setTorch(boolean on);

    public abstract void serviceOut(Bundle params);
}
