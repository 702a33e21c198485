/*
 * Stand-in for the mPaaS scan service (outside code): it holds the camera stand-in and the registered recognition
 * engines, and hands each preview frame to the engine of the current scan type while scanning is enabled.
 */
package com.alipay.mobile.bqcscanservice;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.HashMap;
import java.util.Map;

public class MPaasScanService {

    private static final String TAG = "MPaasScanService";

    private final CameraHandler mCameraHandler = new CameraHandler(this);
    private final Map<String, BQCScanEngine> mEngines = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile String mScanType;
    private volatile boolean mScanEnable;
    private volatile Object mDisplay;
    private volatile boolean mTorchOn;
    private MPaasLogger.BqcLogger mLogger;

    public void serviceInit(Bundle params) {
    }

    public void setServiceParameters(Map<String, String> parameters) {
    }

    public void setTraceLogger(MPaasLogger.BqcLogger logger) {
        mLogger = logger;
    }

    public CameraHandler getCameraHandler() {
        return mCameraHandler;
    }

    public void setDisplay(SurfaceView surfaceView) {
        attachDisplay(surfaceView);
    }

    public void setDisplay(TextureView textureView) {
        attachDisplay(textureView);
    }

    private void attachDisplay(Object display) {
        mDisplay = display;
        final BQCScanCallback callback = mCameraHandler.getCallback();
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSurfaceAvaliable();
                }
            });
        }
    }

    boolean hasDisplay() {
        return mDisplay != null;
    }

    public void setScanType(String scanType, BQCCameraParam.MaEngineType engineType) {
        mScanType = scanType;
    }

    /**
     * Keeps one engine of the given class for the scan type and points it at the callback.
     */
    public synchronized void regScanEngine(String scanType, Class<? extends BQCScanEngine> engineClass,
                                           BQCScanEngine.EngineCallback callback) {
        BQCScanEngine engine = mEngines.get(scanType);
        if (engine == null || engine.getClass() != engineClass) {
            try {
                engine = engineClass.newInstance();
            } catch (Exception e) {
                if (mLogger != null) {
                    mLogger.e(TAG, new StringBuilder("cannot create engine ").append(engineClass), e);
                }
                return;
            }
            mEngines.put(scanType, engine);
        }
        engine.setResultCallback(callback);
    }

    public void setScanEnable(boolean enable) {
        mScanEnable = enable;
    }

    void onPreviewFrame(Bitmap frame) {
        if (!mScanEnable) {
            return;
        }
        BQCScanEngine engine;
        synchronized (this) {
            engine = mEngines.get(mScanType);
        }
        if (engine != null) {
            engine.process(frame);
        }
    }

    /** The stand-in camera has no zoom. */
    public void setZoom(int zoom) {
    }

    public boolean isTorchOn() {
        return mTorchOn;
    }

    /**
     * Only the flag changes here, since no camera stands behind this stub, whereas the library's
     * setTorch switches the camera's flash light.
     */
    public void setTorch(boolean torchOn) {
        mTorchOn = torchOn;
    }

    /** No hardware camera stands behind the stand-in. */
    public Camera getCamera() {
        return null;
    }

    /** Whole frames are recognized: the stand-in keeps no scan region. */
    public void setScanRegion(Rect region) {
    }

    public void setFocusArea(Rect area) {
    }

    public synchronized void serviceOut(Bundle params) {
        mScanEnable = false;
        mCameraHandler.closeCamera();
        for (BQCScanEngine engine : mEngines.values()) {
            engine.destroy();
        }
        mEngines.clear();
        mDisplay = null;
    }
}
