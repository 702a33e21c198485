/* Stand-in for WindVane's own JS API set (outside code, the WindVane core is not rebuilt): its set-up registers
 * WindVane's built-in base API with the plugin manager; the app's JS APIs are registered by the app itself. */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVPluginManager;

public class WVAPI {
    public static void setup() {
        WVPluginManager.registerPlugin("Base", WVBase.class);
    }
}
