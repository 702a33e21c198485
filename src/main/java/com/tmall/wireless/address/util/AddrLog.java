/*
 * Static wrappers over android.util.Log at debug and error levels; they log unconditionally, with
 * no switch.
 */
package com.tmall.wireless.address.util;

import android.util.Log;

/**
 * Log helper of the address SDK.
 */
public class AddrLog {

    public static void LOGD(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null", so a missing message still
        // produces a log line.
        Log.d(tag, String.valueOf(msg));
    }

    public static void LOGE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void LOGE(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
