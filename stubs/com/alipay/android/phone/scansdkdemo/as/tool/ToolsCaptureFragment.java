/*
 * Stand-in for the mPaaS scan tool's capture page (outside code; a camera page): a preview over the scan service
 * stand-in, whose camera shows the images that the system property scan.camera.frames names and whose code engine
 * decodes them; the first code found goes to the host's MaHandleInterface and scanning pauses until restartScan().
 */
package com.alipay.android.phone.scansdkdemo.as.tool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

public class ToolsCaptureFragment extends Fragment implements BQCScanCallback, MaScanCallback {
    private static final String SCAN_TYPE = "MA";

    public interface MaHandleInterface {
        void handleMa(BQCScanResult scanResult);
    }

    private final MPaasScanService mScanService = new MPaasScanService();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MaHandleInterface mCallback;

    public void setResultCallback(MaHandleInterface callback) {
        mCallback = callback;
    }

    public void restartScan() {
        mScanService.setScanEnable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextureView preview = new TextureView(inflater.getContext());
        mScanService.getCameraHandler().init(inflater.getContext(), this);
        mScanService.setScanType(SCAN_TYPE, BQCCameraParam.MaEngineType.DEFAULT);
        mScanService.regScanEngine(SCAN_TYPE, MaEngineService.class, this);
        mScanService.setDisplay(preview);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        mScanService.getCameraHandler().configAndOpenCamera(null);
        mScanService.setScanEnable(true);
    }

    @Override
    public void onPause() {
        mScanService.setScanEnable(false);
        mScanService.getCameraHandler().closeCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mScanService.serviceOut(null);
        super.onDestroy();
    }

    @Override
    public void onParametersSetted(long session) {
    }

    @Override
    public void onSurfaceAvaliable() {
        mScanService.getCameraHandler().onSurfaceViewAvailable();
    }

    @Override
    public void onPreviewFrameShow() {
    }

    @Override
    public void onError(BQCScanError error) {
    }

    @Override
    public void onResultMa(final MultiMaScanResult result) {
        mScanService.setScanEnable(false);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.handleMa(result);
                }
            }
        });
    }
}
