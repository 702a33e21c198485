/* Stand-in for the WangXin SDK's log (outside code): each line goes to Android's log; there is no IM log server,
 * so an upload of the IM log fails. */
package com.alibaba.mobileim.channel.util;

import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class WxLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void json(String tag, String json) {
        Log.d(tag, json);
    }

    public static void uploadIMLog(String userId, IWxCallback callback) {
        Log.i("WxLog", "uploadIMLog " + userId + ": no IM log server");
        callback.onError(-1, "no IM log server");
    }
}
