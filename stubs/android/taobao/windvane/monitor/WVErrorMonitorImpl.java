/* Stand-in for the WindVane web container core (outside code): the container's error monitor. */
package android.taobao.windvane.monitor;

public class WVErrorMonitorImpl implements ExceptionMonitor {
}
