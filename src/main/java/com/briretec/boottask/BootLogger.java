/*
 * Writes info logs under the single tag "Boot", with the caller's tag as a prefix to the message.
 */
package com.briretec.boottask;

import android.util.Log;

/**
 * 启动框架日志
 */
public class BootLogger {
    private static final String TAG = "Boot";

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }
}
