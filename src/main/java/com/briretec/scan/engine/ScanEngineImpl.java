/*
 * Fronts ScanEngineThreadProxy for a page and adds lifecycle and thread handling on top of it.
 * Engine calls are forwarded to the proxy, which moves main-thread calls onto its worker thread.
 * Results coming back from the engine or from picture scans are re-posted to the main thread
 * through mMainHandler. After ON_DESTROY they are dropped, both by the mHadOnDestroyed checks and
 * by clearing that handler's queue. A callback given to regScanEngine is only stored; the engine
 * receives it when setScanEnable(true) runs, which setDisplay triggers. A successful result can
 * switch scanning off before the listener sees it.
 */
package com.briretec.scan.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.briretec.scan.template.MaScanCallbackWithDecodeInfoSupport;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

/**
 * 平台扫码引擎代理，引擎操作交由异步线程执行，回调切回主线程分发；页面销毁后不再分发回调
 */
public class ScanEngineImpl implements LifecycleObserver, IEngineGestures, IScanEngineFunction {

    /**
     * Owns the worker thread, the engine service and the picture engine; every engine operation
     * here goes through it.
     */
    protected final ScanEngineThreadProxy mScanEngineThreadProxy;
    /**
     * Delivers results on the main thread; its queue is cleared on destroy, so posted but unrun
     * results are discarded.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds either the caller's callback as given or the wrapper built in regScanEngine.
     */
    private BQCScanEngine.EngineCallback mEngineCallback;
    private boolean mHadOnDestroyed = false;
    /**
     * True by default: a result with non-null maScanResults then switches scanning off before the
     * listener is told.
     */
    private boolean mIfScanSuccessAutoCloseEngine = true;

    public ScanEngineImpl(FragmentActivity captureActivity, Bundle params, boolean usNewSurface) {
        // The proxy receives only the application context; the activity itself is used only to
        // observe its lifecycle.
        mScanEngineThreadProxy = new ScanEngineThreadProxy(captureActivity.getApplicationContext(), params, usNewSurface);
        captureActivity.getLifecycle().addObserver(this);
    }

    @Override
    public MPaasScanService getScanEngine() {
        return mScanEngineThreadProxy.getScanEngine();
    }

    @Override
    public CameraHandler getCameraHandler() {
        return mScanEngineThreadProxy.getCameraHandler();
    }

    @Override
    public void setDisplay(Object display) {
        mScanEngineThreadProxy.setDisplay(display);
        // setDisplay后，默认打开扫码能力
        setScanEnable(true);
    }

    @Override
    public boolean getEngineIfHadSetDisplay() {
        return mScanEngineThreadProxy.getEngineIfHadSetDisplay();
    }

    @Override
    public void regScanEngine(final BQCScanEngine.EngineCallback engineCallback) {
        // Wrapping happens only when the callback implements both interfaces. Otherwise it is
        // stored unchanged, and its methods run on the engine's thread with no destroyed check.
        if (engineCallback instanceof MaScanCallback && engineCallback instanceof IOnMaSDKDecodeInfo) {
            this.mEngineCallback = new MaScanCallbackWithDecodeInfoSupport() {
                @Override
                public void onResultMa(MultiMaScanResult multiMaScanResult) {
                    // Checked before posting; a result posted shortly before destroy is still
                    // dropped, because onDestroy clears the main handler queue.
                    if (mHadOnDestroyed) {
                        return;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 如果配置了自动关闭功能，扫码成功后关闭扫码
                            if (mIfScanSuccessAutoCloseEngine && mScanEngineThreadProxy != null) {
                                // Example: the flag is true and maScanResults is non-null, so
                                // setScanEnable(false) is posted to the worker, since this runs on
                                // main, and onResultMa follows. A null result is forwarded without
                                // disabling.
                                if (multiMaScanResult != null && multiMaScanResult.maScanResults != null) {
                                    mScanEngineThreadProxy.setScanEnable(false);
                                }
                            }
                            ((MaScanCallback) engineCallback).onResultMa(multiMaScanResult);
                        }
                    });
                }

                @Override
                public void onGetAvgGray(int aveGray) {
                    if (mHadOnDestroyed) {
                        return;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IOnMaSDKDecodeInfo) engineCallback).onGetAvgGray(aveGray);
                        }
                    });
                }

                @Override
                public void onGetMaProportion(float portion) {
                    if (mHadOnDestroyed) {
                        return;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IOnMaSDKDecodeInfo) engineCallback).onGetMaProportion(portion);
                        }
                    });
                }
            };
        } else {
            this.mEngineCallback = engineCallback;
        }
    }

    @Override
    public void setScanType() {
        mScanEngineThreadProxy.setScanType();
    }

    @Override
    public void setScanEnable(boolean enable) {
        // 开启时重新注册回调并设置扫码类型
        if (enable) {
            // Registering again on every enable means a callback set through regScanEngine after
            // setDisplay takes effect on the next enable.
            mScanEngineThreadProxy.regScanEngine(mEngineCallback);
            mScanEngineThreadProxy.setScanType();
        }
        // Disabling skips registration and scan type and only switches scanning off.
        mScanEngineThreadProxy.setScanEnable(enable);
    }

    @Override
    public void setIfScanSuccessAutoCloseEngine(boolean ifScanSuccessAutoCloseEngine) {
        this.mIfScanSuccessAutoCloseEngine = ifScanSuccessAutoCloseEngine;
    }

    @Override
    public void scanPic(Bitmap bitmap, final IScanPicResultBack currentMethodCallback) {
        mScanEngineThreadProxy.scanPic(bitmap, new IScanPicResultBack() {
            @Override
            public void onResult(final MultiMaScanResult multiMaScanResult) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Here the destroyed check runs on the main thread inside the posted task;
                        // the Uri variant checks on the scanning thread before posting.
                        if (mHadOnDestroyed) {
                            return;
                        }

                        if (currentMethodCallback != null) {
                            // 如果配置了自动关闭功能，扫码成功后关闭扫码
                            if (mIfScanSuccessAutoCloseEngine) {
                                if (multiMaScanResult != null && multiMaScanResult.maScanResults != null) {
                                    mScanEngineThreadProxy.setScanEnable(false);
                                }
                            }

                            currentMethodCallback.onResult(multiMaScanResult);
                        } else {
                            // Without a per-call callback, the result goes to the registered
                            // callback only if it is a MaScanCallback, and the auto-close step in
                            // this method is not applied.
                            if (mEngineCallback instanceof MaScanCallback) {
                                ((MaScanCallback) mEngineCallback).onResultMa(multiMaScanResult);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void scanPic(final Context context, final Uri uri, final IScanPicResultBack currentMethodCallback) {
        mScanEngineThreadProxy.scanPic(context, uri, new IScanPicResultBack() {
            @Override
            public void onResult(final MultiMaScanResult multiMaScanResult) {
                if (mHadOnDestroyed) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentMethodCallback != null) {
                            // 如果配置了自动关闭功能，扫码成功后关闭扫码
                            if (mIfScanSuccessAutoCloseEngine) {
                                if (multiMaScanResult != null && multiMaScanResult.maScanResults != null) {
                                    mScanEngineThreadProxy.setScanEnable(false);
                                }
                            }

                            currentMethodCallback.onResult(multiMaScanResult);
                        } else {
                            if (mEngineCallback instanceof MaScanCallback) {
                                ((MaScanCallback) mEngineCallback).onResultMa(multiMaScanResult);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setZoom(int zoomValue) {
        mScanEngineThreadProxy.setZoom(zoomValue);
    }

    @Override
    public boolean isTorchOn() {
        return mScanEngineThreadProxy.isTorchOn();
    }

    @Override
    public void setTorch(boolean torchOn) {
        mScanEngineThreadProxy.setTorch(torchOn);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().removeObserver(this);
        // The flag is set before the proxy is torn down, so engine callbacks arriving during
        // teardown are already dropped.
        mHadOnDestroyed = true;
        onDestroy();
    }

    @Override
    public void onDestroy() {
        mScanEngineThreadProxy.onDestroy();
        mMainHandler.removeCallbacksAndMessages(null);
    }

}
