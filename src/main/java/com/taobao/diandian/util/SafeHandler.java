package com.taobao.diandian.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * A Handler whose callback can be dropped with destroy(), after which its messages are ignored.
 * Outside debug mode, an exception thrown while handling a message is logged instead of crashing
 * the app.
 */
public class SafeHandler extends Handler {
    private static final String TAG = "SafeHandler";
    private static boolean sDebugMode = false;

    private Handler.Callback mCallback;

    public SafeHandler() {
        super();
    }

    public SafeHandler(Handler.Callback callback) {
        super();
        mCallback = callback;
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper);
        mCallback = callback;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (sDebugMode) {
            super.dispatchMessage(msg);
            return;
        }
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            Log.e(TAG, "error while handling message " + msg.what, e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (mCallback != null) {
            mCallback.handleMessage(msg);
        }
    }

    /** Drops the callback and every pending message and runnable. */
    public void destroy() {
        mCallback = null;
        removeCallbacksAndMessages(null);
    }
}
