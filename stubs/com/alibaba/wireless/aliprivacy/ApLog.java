/* Stand-in for the AliPrivacy SDK's log (outside code): Android's log, while enabled. */
package com.alibaba.wireless.aliprivacy;

import android.util.Log;

public class ApLog {
    private static boolean enable = true;

    public static void setEnable(boolean on) {
        enable = on;
    }

    public static void d(String tag, String msg) {
        if (enable) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
