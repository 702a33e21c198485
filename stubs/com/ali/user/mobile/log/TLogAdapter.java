/* Stand-in for the AliUser sign-in SDK (outside code): its log, written to logcat. */
package com.ali.user.mobile.log;

import android.util.Log;

public class TLogAdapter {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
