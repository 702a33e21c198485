/* Stand-in for the WindVane web container core (outside code): the monitor's settings, parsed from a
 * JSON config: "stat" switches monitoring, "v" is its version. */
package android.taobao.windvane.monitor;

public class WVMonitorConfig {
    public String v = "0";
    public boolean stat = true;
}
