/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the SDK's log, to logcat. */
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
