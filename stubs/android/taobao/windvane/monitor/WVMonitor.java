/* Stand-in for the WindVane web container core (outside code): starts the monitors kept in
 * MonitorRegistry; it reports whether they are all set. */
package android.taobao.windvane.monitor;

public class WVMonitor {
    private static volatile boolean sInitialized;

    public static void init() {
        sInitialized = MonitorRegistry.logger != null && MonitorRegistry.networkMonitor != null;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
