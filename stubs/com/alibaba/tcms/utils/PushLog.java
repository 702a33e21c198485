/* Stand-in for the TCMS push SDK's log (outside code): each line goes to Android's log. */
package com.alibaba.tcms.utils;

import android.util.Log;

public class PushLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }
}
