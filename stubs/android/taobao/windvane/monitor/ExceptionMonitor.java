/* Stand-in for the WindVane web container core (outside code): a kind of monitor kept in
 * MonitorRegistry. */
package android.taobao.windvane.monitor;

public interface ExceptionMonitor {
}
