/* Stand-in for mtopsdk (outside code): where the SDK's log lines go when an app sets one. */
package mtopsdk.common.log;

public interface LogAdapter {
    String getLogLevel();

    void traceLog(String clientTraceId, String serverTraceId);

    void printLog(int level, String tag, String msg, Throwable e);
}
