/* Stand-in for the WindVane web container core (outside code): the container's debug tools
 * (remote inspection), which this host does not carry. */
package android.taobao.windvane.debug;

public class WVDebug {
    private static volatile boolean sInitialized;

    public static void init() {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
