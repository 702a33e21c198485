/*
 * Wraps the platform scan service for a page. For live frames the page sets a display, registers
 * an engine callback and turns scanning on or off; it can also close the engine on success.
 * scanPic recognizes a bitmap or a picture Uri and reports through IScanPicResultBack, whose
 * result may be null.
 */
package com.briretec.scan.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

/**
 * The scan engine as the page uses it.
 */
public interface IScanEngineFunction {

    MPaasScanService getScanEngine();

    CameraHandler getCameraHandler();

    void setDisplay(Object display);

    boolean getEngineIfHadSetDisplay();

    void regScanEngine(BQCScanEngine.EngineCallback engineCallback);

    void setScanType();

    void setScanEnable(boolean enable);

    void setIfScanSuccessAutoCloseEngine(boolean ifScanSuccessAutoCloseEngine);

    void scanPic(Bitmap bitmap, IScanPicResultBack callback);

    void scanPic(Context context, Uri uri, IScanPicResultBack callback);

    void onDestroy();

    interface IScanPicResultBack {
        void onResult(@Nullable MultiMaScanResult result);
    }
}
