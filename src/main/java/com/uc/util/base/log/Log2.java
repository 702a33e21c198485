package com.uc.util.base.log;

import android.util.Log;

/**
 * Log output of the UC utilities.
 */
public final class Log2 {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
