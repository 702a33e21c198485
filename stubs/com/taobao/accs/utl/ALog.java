/* Stand-in for the ACCS push SDK (outside code): the SDK's log, written to logcat. */
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {
    public static boolean isUseTlog = false;

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
