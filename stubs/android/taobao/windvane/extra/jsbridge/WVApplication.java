/* Stand-in for the WindVane web container core (outside code): the extended "WVApplication" JS API; not
 * carried by this host (see WVBuiltinPlugin). */
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.api.WVBuiltinPlugin;

public class WVApplication extends WVBuiltinPlugin {
}
