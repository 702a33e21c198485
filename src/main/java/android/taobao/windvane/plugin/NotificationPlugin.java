/*
 * Exposes a JS bridge action that forwards a page's notification payload to the native event
 * service, plus a static helper for pushing events back into a web view.
 */
package android.taobao.windvane.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;

public class NotificationPlugin extends WVApiPlugin {
    public static void fireEvent(IWVWebView webView, String event, String data) {
        WVCallBackContext.fireEvent(webView, event, data);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Any other action returns false, leaving it unhandled.
        if (!"postNotificationToNative".equals(action)) {
            return false;
        }
        WVEventService.getInstance().onEvent(3005, params, callback);
        // Success is reported as soon as the event is dispatched, whatever the listeners do with
        // it.
        callback.success(WVResult.RET_SUCCESS);
        return true;
    }
}
