/* Stand-in for the WindVane web container core (outside code): the web core's state. The system
 * WebView is always ready, so a callback hears at once that the core is prepared. */
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.CoreEventAdapter;

public class WVCoreSettings {
    private static final WVCoreSettings sInstance = new WVCoreSettings();
    private CoreEventAdapter mCallback;

    public static WVCoreSettings getInstance() {
        return sInstance;
    }

    public void setCoreEventCallback(CoreEventAdapter callback) {
        mCallback = callback;
        if (callback != null) {
            callback.onUCCorePrepared();
        }
    }

    public boolean isCoreReady() {
        return true;
    }
}
