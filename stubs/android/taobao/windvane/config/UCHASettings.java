/* Stand-in for the WindVane web container core (outside code): settings of the UC core's
 * high-availability reporting, kept for the core. */
package android.taobao.windvane.config;

public class UCHASettings {
}
