/* Stand-in for the WindVane web container core (outside code): the extended "WVReporter" JS API; not
 * carried by this host (see WVBuiltinPlugin). */
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.api.WVBuiltinPlugin;

public class WVReporterExtend extends WVBuiltinPlugin {
}
