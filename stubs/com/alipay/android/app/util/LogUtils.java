/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): its log, on Android's log. */
package com.alipay.android.app.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "msp";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** A timing mark: the message with the current uptime. */
    public static void time(String msg) {
        Log.d(TAG, msg + " @" + android.os.SystemClock.uptimeMillis());
    }

    public static void printExceptionStackTrace(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }
}
