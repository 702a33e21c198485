package android.taobao.windvane.plugin;

import android.taobao.windvane.j.d;
import android.taobao.windvane.jsbridge.e;
import android.taobao.windvane.jsbridge.i;
import android.taobao.windvane.jsbridge.t;
import android.taobao.windvane.webview.c;

public class NotificationPlugin extends e {
    public static void fireEvent(c webView, String event, String data) {
        i.a(webView, event, data);
    }

    @Override
    public boolean execute(String action, String params, i callback) {
        // Only this action is handled; returning false leaves any other action to be claimed
        // elsewhere.
        if (!"postNotificationToNative".equals(action)) {
            return false;
        }
        d.ci().c(3005, params, callback);
        // The callback is answered right after params are forwarded, without waiting for any
        // result.
        callback.a(t.nD);
        return true;
    }
}
