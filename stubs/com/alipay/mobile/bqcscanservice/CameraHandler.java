/*
 * Stand-in for the mPaaS scan service's camera (a device). There is no camera behind it: its preview frames are
 * the images named by the system property scan.camera.frames (one image file, or a folder whose images are shown
 * in name order, over and over), one frame every FRAME_INTERVAL_MS. Without that property the camera fails to open.
 */
package com.alipay.mobile.bqcscanservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CameraHandler {

    public static final String FRAMES_PROPERTY = "scan.camera.frames";
    static final long FRAME_INTERVAL_MS = 200;

    private final MPaasScanService mService;
    private HandlerThread mThread;
    private Handler mHandler;
    private volatile BQCScanCallback mCallback;
    private final List<File> mFrames = new ArrayList<>();
    private int mNextFrame;
    private volatile boolean mOpened;
    private boolean mPreviewing;
    private long mSession;

    CameraHandler(MPaasScanService service) {
        mService = service;
    }

    BQCScanCallback getCallback() {
        return mCallback;
    }

    public void init(Context context, BQCScanCallback callback) {
        mCallback = callback;
    }

    /**
     * Opens the camera on its own thread, then reports onParametersSetted, or onError when there is no frame
     * source. Opening an open camera does nothing.
     */
    public synchronized void configAndOpenCamera(Map<String, Object> params) {
        if (mOpened) {
            return;
        }
        mOpened = true;
        final long session = ++mSession;
        if (mThread == null) {
            mThread = new HandlerThread("Scan-Camera");
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BQCScanCallback callback = mCallback;
                if (!loadFrames()) {
                    mOpened = false;
                    if (callback != null) {
                        callback.onError(new BQCScanError("camera unavailable: set the system property "
                                + FRAMES_PROPERTY + " to an image file or folder"));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onParametersSetted(session);
                }
                onSurfaceViewAvailable();
            }
        });
    }

    private boolean loadFrames() {
        mFrames.clear();
        mNextFrame = 0;
        String path = System.getProperty(FRAMES_PROPERTY);
        if (path == null || path.isEmpty()) {
            return false;
        }
        File source = new File(path);
        if (source.isDirectory()) {
            File[] files = source.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    if (file.isFile()) {
                        mFrames.add(file);
                    }
                }
            }
        } else if (source.isFile()) {
            mFrames.add(source);
        }
        return !mFrames.isEmpty();
    }

    /**
     * Starts the preview once the camera is open and the service has a display.
     */
    public synchronized void onSurfaceViewAvailable() {
        if (!mOpened || mPreviewing || !mService.hasDisplay() || mHandler == null) {
            return;
        }
        mPreviewing = true;
        mHandler.post(mPreviewFrame);
        BQCScanCallback callback = mCallback;
        if (callback != null) {
            callback.onPreviewFrameShow();
        }
    }

    private final Runnable mPreviewFrame = new Runnable() {
        @Override
        public void run() {
            if (!mPreviewing || mFrames.isEmpty()) {
                return;
            }
            File file = mFrames.get(mNextFrame);
            mNextFrame = (mNextFrame + 1) % mFrames.size();
            Bitmap frame = BitmapFactory.decodeFile(file.getPath());
            if (frame != null) {
                mService.onPreviewFrame(frame);
                frame.recycle();
            }
            if (mPreviewing) {
                mHandler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    public synchronized void closeCamera() {
        mOpened = false;
        mPreviewing = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Frees the camera thread of the given session once that camera is closed.
     */
    public synchronized void release(long session) {
        if (mOpened || session != mSession || mThread == null) {
            return;
        }
        mThread.quit();
        mThread = null;
        mHandler = null;
    }
}
