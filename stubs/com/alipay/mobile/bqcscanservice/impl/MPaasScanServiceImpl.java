/* Stand-in for the mPaaS scan service (outside code): while scanning is on, each camera frame
 * (see CameraHandler) goes to the engine registered for the scan type, cut to the scan region
 * when one is set. */
package com.alipay.mobile.bqcscanservice.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;

import java.util.HashMap;
import java.util.Map;

public class MPaasScanServiceImpl extends MPaasScanService {
    private final CameraHandler mCameraHandler = new CameraHandler();
    private final Map<String, BQCScanEngine> mEngines = new HashMap<>();
    private final Map<String, String> mParameters = new HashMap<>();
    private String mScanType;
    private boolean mScanEnable;
    private boolean mTorchOn;
    private Rect mScanRegion;

    public MPaasScanServiceImpl() {
        mCameraHandler.setFrameListener(new Runnable() {
            @Override
            public void run() {
                processFrame();
            }
        });
    }

    @Override
    public void serviceInit(Bundle params) {
    }

    @Override
    public void setServiceParameters(Map<String, String> parameters) {
        mParameters.putAll(parameters);
    }

    @Override
    public void setTraceLogger(MPaasLogger.BqcLogger logger) {
    }

    @Override
    public CameraHandler getCameraHandler() {
        return mCameraHandler;
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
    }

    @Override
    public void setDisplay(TextureView textureView) {
    }

    @Override
    public synchronized void setScanType(String scanType, BQCCameraParam.MaEngineType engineType) {
        mScanType = scanType;
    }

    /** A new engine of the class replaces the one registered for the type. */
    @Override
    public synchronized void regScanEngine(String scanType, Class<? extends BQCScanEngine> engineClass,
                                           BQCScanEngine.EngineCallback callback) {
        try {
            BQCScanEngine engine = engineClass.newInstance();
            engine.init(callback);
            BQCScanEngine old = mEngines.put(scanType, engine);
            if (old != null) {
                old.destroy();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create scan engine " + engineClass, e);
        }
    }

    @Override
    public void setScanEnable(boolean enable) {
        synchronized (this) {
            mScanEnable = enable;
        }
        if (enable) {
            processFrame();
        }
    }

    @Override
    public synchronized void setScanRegion(Rect region) {
        mScanRegion = region;
    }

    @Override
    public void setFocusArea(Rect area) {
    }

    @Override
    public Camera getCamera() {
        return null;
    }

    @Override
    public void setZoom(int zoom) {
    }

    @Override
    public boolean isTorchOn() {
        return mTorchOn;
    }

    @Override
    public void setTorch(boolean on) {
        mTorchOn = on;
    }

    @Override
    public synchronized void serviceOut(Bundle params) {
        mScanEnable = false;
        for (BQCScanEngine engine : mEngines.values()) {
            engine.destroy();
        }
        mEngines.clear();
        mCameraHandler.release(0);
    }

    private void processFrame() {
        BQCScanEngine engine;
        Bitmap frame;
        Rect region;
        synchronized (this) {
            engine = mEngines.get(mScanType);
            frame = mCameraHandler.getFrame();
            region = mScanRegion;
            if (!mScanEnable || engine == null || frame == null) {
                return;
            }
        }
        Rect area = new Rect(0, 0, frame.getWidth(), frame.getHeight());
        if (region != null && !area.intersect(region)) {
            return;
        }
        int[] pixels = new int[area.width() * area.height()];
        frame.getPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
        engine.process(pixels, area.width(), area.height());
    }
}
