/* Stand-in for WindVane's Taobao JS API set (outside code, the WindVane core is not rebuilt): it registers the
 * extra APIs that the core holds here (the server and the application info). */
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVPluginManager;

public class TBJsApiManager {
    public static void initJsApi() {
        WVPluginManager.registerPlugin("WVServer", WVServer.class);
        WVPluginManager.registerPlugin("WVApplication", WVApplication.class);
    }
}
