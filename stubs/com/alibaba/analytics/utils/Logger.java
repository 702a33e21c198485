/* Stand-in for the UT analytics utilities (outside code): debug log to Android's log. */
package com.alibaba.analytics.utils;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
