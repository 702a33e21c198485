/*
 * Runs scan-engine operations off the main thread. Each engine call checks the current looper.
 * Called from main, it posts itself to the mWorkHandler worker thread and runs again there. Called
 * from any other thread, it runs directly. Picture scans run instead on ScanExecutor, under a lock
 * on this object that also guards the lazily created picture engine. The constructor starts the
 * worker and opens the executor, and onDestroy undoes both. Results go back through
 * IScanPicResultBack on the executor thread, or synchronously for null input.
 */
package com.briretec.scan.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.view.SurfaceView;
import android.view.TextureView;

import com.briretec.scan.camera.MPaasScanServiceFactory;
import com.briretec.scan.logger.MPaasBqcLoggerImpl;
import com.briretec.scan.util.ImageUtils;
import com.briretec.scan.util.ScanExecutor;
import com.briretec.scan.widget.ScanType;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaPictureEngineService;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

/**
 * 引擎操作在主线程调用时转交到引擎HandlerThread内执行
 */
class ScanEngineThreadProxy implements IEngineGestures, IScanEngineFunction {

    private final MPaasScanService mBqcScanService;
    private final ScanType mScanType = ScanType.SCAN_MA;
    private final BQCCameraParam.MaEngineType mEngineType = BQCCameraParam.MaEngineType.DEFAULT;
    /**
     * Worker thread for engine calls made from the main thread, running at background priority.
     */
    private HandlerThread mHandlerThread = new HandlerThread("Scan-Recognized", Process.THREAD_PRIORITY_BACKGROUND);
    private final Handler mWorkHandler;
    private MaPictureEngineService mMaPictureEngineService;
    private boolean mHadSetDisplay = false;

    public ScanEngineThreadProxy(Context context, Bundle params, boolean usNewSurface) {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive; the handler exists before any call can be posted.
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());
        mBqcScanService = initScanService(context, params, usNewSurface);
        // This call follows the same rule, so if the constructor runs on main it is queued on the
        // worker rather than run immediately.
        setScanType();
        // Paired with ScanExecutor.close in onDestroy.
        ScanExecutor.open();
    }

    private MPaasScanService initScanService(Context context, Bundle params, boolean usNewSurface) {
        MPaasScanService scanService = MPaasScanServiceFactory.getMPaasScanService(context);
        scanService.serviceInit(params);

        Map<String, String> parameters = new HashMap<>();
        // usNewSurface becomes "yes" or "no" under scan_use_new_surface.
        parameters.put("scan_use_new_surface", usNewSurface ? "yes" : "no");
        scanService.setServiceParameters(parameters);

        MPaasBqcLoggerImpl mPaasBqcLogger = new MPaasBqcLoggerImpl();
        scanService.setTraceLogger(mPaasBqcLogger);

        return scanService;
    }

    @Override
    public MPaasScanService getScanEngine() {
        return mBqcScanService;
    }

    @Override
    public CameraHandler getCameraHandler() {
        return mBqcScanService.getCameraHandler();
    }

    @Override
    public void setDisplay(final Object display) {
        // Any thread other than main runs the call directly, not only the worker; from main the
        // same method is posted and re-entered on the worker, where this branch is taken.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                // A display of any other type is not passed to the service, yet mHadSetDisplay is
                // still set; an exception leaves the flag unchanged.
                if (display instanceof SurfaceView || display instanceof TextureView) {
                    if (display instanceof SurfaceView) {
                        mBqcScanService.setDisplay((SurfaceView) display);
                    } else {
                        mBqcScanService.setDisplay((TextureView) display);
                    }
                }
                mHadSetDisplay = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setDisplay(display);
                }
            });
        }
    }

    @Override
    public void setScanType() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                mBqcScanService.setScanType(mScanType.toBqcScanType(), mEngineType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setScanType();
                }
            });
        }
    }

    @Override
    public void regScanEngine(final BQCScanEngine.EngineCallback engineCallback) {
        // A null callback returns before any posting or registration.
        if (engineCallback == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                // Registration is serialized on the service object; only
                // ConcurrentModificationException is caught here, whereas the other engine calls
                // catch Exception.
                synchronized (mBqcScanService) {
                    mBqcScanService.regScanEngine(mScanType.toBqcScanType(), MaEngineService.class, engineCallback);
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        } else {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    regScanEngine(engineCallback);
                }
            });
        }
    }

    @Override
    public void setScanEnable(final boolean isEnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                mBqcScanService.setScanEnable(isEnable);
                // Enabling clears mHadSetDisplay, so getEngineIfHadSetDisplay reports true only
                // between a setDisplay and the next enable.
                if (isEnable) {
                    mHadSetDisplay = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setScanEnable(isEnable);
                }
            });
        }
    }

    @Override
    public void scanPic(final Bitmap bitmap, final IScanPicResultBack callback) {
        // A null bitmap reports null synchronously on the caller's thread, while a real scan
        // reports on the executor thread.
        if (bitmap == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        ScanExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MultiMaScanResult mMaScanResult = null;
                try {
                    // Locking on this lets both scanPic variants lazily create and share one
                    // picture engine, and keeps onDestroy from destroying it during a scan.
                    synchronized (ScanEngineThreadProxy.this) {
                        if (mMaPictureEngineService == null) {
                            mMaPictureEngineService = new MaPictureEngineServiceImpl();
                        }
                        mMaScanResult = mMaPictureEngineService.processMultiMa(bitmap, 4, false);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                if (callback != null) {
                    callback.onResult(mMaScanResult);
                }
            }
        });
    }

    @Override
    public void scanPic(final Context context, final Uri uri, final IScanPicResultBack callback) {
        if (context == null || uri == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        ScanExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MultiMaScanResult mMaScanResult = null;
                Bitmap bitmap = null;
                try {
                    // Decoding happens outside the lock; the bitmap is recycled in finally once
                    // scanning ends or fails, so only the result leaves this task.
                    bitmap = ImageUtils.uri2Bitmap(context.getApplicationContext(), uri);
                    synchronized (ScanEngineThreadProxy.this) {
                        if (mMaPictureEngineService == null) {
                            mMaPictureEngineService = new MaPictureEngineServiceImpl();
                        }
                        mMaScanResult = mMaPictureEngineService.processMultiMa(bitmap, 4, false);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                if (callback != null) {
                    callback.onResult(mMaScanResult);
                }
            }

        });
    }

    @Override
    public boolean getEngineIfHadSetDisplay() {
        return mHadSetDisplay;
    }

    @Override
    public void setZoom(final int zoomValue) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                if (mBqcScanService != null) {
                    mBqcScanService.setZoom(zoomValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setZoom(zoomValue);
                }
            });
        }
    }

    @Override
    public boolean isTorchOn() {
        // Torch calls go straight to the service on the caller's thread, without the main-thread
        // hop.
        return mBqcScanService.isTorchOn();
    }

    @Override
    public void setTorch(boolean isTorchOn) {
        mBqcScanService.setTorch(isTorchOn);
    }

    @Override
    public void onDestroy() {
        // Steps run in order: leave the service, drop queued worker tasks, destroy the picture
        // engine under the lock, stop the worker, close the executor. An exception at any step
        // skips the steps after it.
        try {
            if (mBqcScanService != null) {
                mBqcScanService.serviceOut(null);
            }
            if (mWorkHandler != null) {
                mWorkHandler.removeCallbacksAndMessages(null);
            }
            synchronized (this) {
                if (mMaPictureEngineService != null) {
                    mMaPictureEngineService.destroy();
                    mMaPictureEngineService = null;
                }
            }
            // quit also discards messages still queued, and tasks posted to mWorkHandler
            // afterwards do not run.
            mHandlerThread.quit();
            ScanExecutor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIfScanSuccessAutoCloseEngine(boolean ifScanSuccessAutoCloseEngine) {
    }

}
