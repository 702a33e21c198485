/* Stand-in for mtopsdk (outside code): the SDK's log, written to the LogAdapter if one is set, else to logcat. */
package mtopsdk.common.util;

import android.util.Log;

import mtopsdk.common.log.LogAdapter;

public class TBSdkLog {
    public enum LogEnable {
        VerboseEnable(0x1), DebugEnable(0x2), InfoEnable(0x4), WarnEnable(0x8), ErrorEnable(0x10), NoneEnable(0x20);

        private final int level;

        LogEnable(int level) {
            this.level = level;
        }
    }

    private static volatile LogAdapter logAdapter;
    private static volatile LogEnable logEnable = LogEnable.DebugEnable;
    private static volatile boolean printLog = true;
    private static volatile boolean tLogEnabled;

    public static void setLogAdapter(LogAdapter adapter) {
        logAdapter = adapter;
    }

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static boolean isLogEnable(LogEnable enable) {
        return enable.level >= logEnable.level;
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        log(LogEnable.DebugEnable, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(LogEnable.InfoEnable, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(LogEnable.WarnEnable, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(LogEnable.WarnEnable, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        log(LogEnable.ErrorEnable, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(LogEnable.ErrorEnable, tag, msg, t);
    }

    private static void log(LogEnable level, String tag, String msg, Throwable t) {
        if (!isLogEnable(level)) {
            return;
        }
        LogAdapter adapter = logAdapter;
        if (adapter != null) {
            adapter.printLog(level.level, tag, msg, t);
        } else if (printLog) {
            Log.println(level == LogEnable.ErrorEnable ? Log.ERROR : level == LogEnable.WarnEnable ? Log.WARN
                    : level == LogEnable.InfoEnable ? Log.INFO : Log.DEBUG, tag, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
        }
    }
}
