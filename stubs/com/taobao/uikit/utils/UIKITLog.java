/* Stand-in for the Taobao UI kit (outside code): its log, handed on to android.util.Log. */
package com.taobao.uikit.utils;

import android.util.Log;

public class UIKITLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
