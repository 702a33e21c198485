/*
 * Forwards each call unchanged to android.util.Log at the verbose, debug or error level, with the
 * tag and message as given; the second error method also passes a throwable.
 */
package com.alibaba.mobileim.fulllink.utils;

import android.util.Log;

/**
 * The full-link module's log, on Android's log.
 */
public class Logger {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
