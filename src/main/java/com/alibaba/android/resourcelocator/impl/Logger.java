package com.alibaba.android.resourcelocator.impl;

import android.util.Log;

import com.alibaba.android.resourcelocator.ILogger;

/**
 * Basic logger impl, just print error message to LogCat
 */
public class Logger implements ILogger {
    public static final String LOG_TAG = "resourcelocator";

    @Override
    public void loge(String message) {
        // Every message is logged at error level under the "resourcelocator" tag.
        Log.e(LOG_TAG, message);
    }
}
