/* Stand-in for the WindVane web container core (outside code): the container's page and network
 * monitor; this host has no monitoring backend, so each record goes to the container log. */
package android.taobao.windvane.monitor;

import android.taobao.windvane.util.TaoLog;

import java.util.Map;

public class WVMonitorImpl implements MonitorLogger, CounterReporter, NetworkMonitor, MonitorTag {
    private static final String TAG = "WVMonitor";

    @Override
    public void setCustomField(String name, String value) {
        TaoLog.d(TAG, "field " + name + "=" + value);
    }

    @Override
    public void commitPage(String pageName, int ev, int cacheKind, String source, String url, String host,
                           Map<String, String> headerMap, Stats stats) {
        TaoLog.d(TAG, "page " + pageName + " " + url + " ev=" + ev);
    }

    @Override
    public void commitPageSummary(String token, int viewKind, int ev, Map<String, String> extraMap, Stats stats) {
        TaoLog.d(TAG, "summary " + token + " ev=" + ev);
    }

    @Override
    public void recordTiming(String tag, long timeStamp, String arg, long costMs) {
        TaoLog.d(TAG, "timing " + tag + " " + arg + " " + costMs);
    }

    @Override
    public void markFinished(String tag) {
        TaoLog.d(TAG, "finished " + tag);
    }

    @Override
    public void recordEvent(String tag, long id, String arg1, String arg2, String arg3) {
        TaoLog.d(TAG, "event " + tag + " " + id);
    }

    @Override
    public void setStartTime(long startTime) {
        TaoLog.d(TAG, "start " + startTime);
    }

    @Override
    public void setDuration(String name, long timeMs) {
        TaoLog.d(TAG, "duration " + name + " " + timeMs);
    }

    @Override
    public void recordDnsTime(String tag, long time) {
        TaoLog.d(TAG, "dns " + tag + " " + time);
    }

    @Override
    public void recordConnectTime(String tag, long time) {
        TaoLog.d(TAG, "connect " + tag + " " + time);
    }

    @Override
    public void recordSslTime(String tag, long time) {
        TaoLog.d(TAG, "ssl " + tag + " " + time);
    }

    @Override
    public void recordFirstData(String tag, long time) {
        TaoLog.d(TAG, "first data " + tag + " " + time);
    }

    @Override
    public void recordReceiveTime(String tag, long time) {
        TaoLog.d(TAG, "receive " + tag + " " + time);
    }

    @Override
    public void recordTotalTime(String tag, long time) {
        TaoLog.d(TAG, "total " + tag + " " + time);
    }
}
