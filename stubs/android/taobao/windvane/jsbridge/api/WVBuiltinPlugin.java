/* Stand-in for the WindVane web container core (outside code): base of the container's own JS APIs
 * that this host does not carry; every call answers "no handler" to the page. */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVBuiltinPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
