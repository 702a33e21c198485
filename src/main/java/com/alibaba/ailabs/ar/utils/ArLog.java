package com.alibaba.ailabs.ar.utils;

import android.util.Log;

/**
 * The AR module's log: each call goes to Android's log, under the module's tag when none is given.
 */
public class ArLog {
    private static final String TAG = "ArCamera";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
