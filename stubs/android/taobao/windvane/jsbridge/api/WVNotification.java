/* Stand-in for the WindVane web container core (outside code): the built-in "WVNotification" JS API; not carried
 * by this host (see WVBuiltinPlugin). */
package android.taobao.windvane.jsbridge.api;

public class WVNotification extends WVBuiltinPlugin {
}
