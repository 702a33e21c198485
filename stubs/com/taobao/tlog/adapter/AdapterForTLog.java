/* Stand-in for the TLog adapter (outside code): the same logging as com.taobao.tao.log.TLog, with throwables and the current level's name. */
package com.taobao.tlog.adapter;

import android.util.Log;

import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;

public class AdapterForTLog {
    /** "V", "D", "I", "W", "E", or "L" when logging is off. */
    public static String getLogLevel() {
        return TLogInitializer.getLogLevel().name();
    }

    public static void logv(String tag, String msg) {
        TLog.logv(tag, msg);
    }

    public static void logd(String tag, String msg) {
        TLog.logd(tag, msg);
    }

    public static void logi(String tag, String msg) {
        TLog.logi(tag, msg);
    }

    public static void logw(String tag, String msg) {
        TLog.logw(tag, msg);
    }

    public static void logw(String tag, String msg, Throwable tr) {
        TLog.logw(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void loge(String tag, String msg) {
        TLog.loge(tag, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        TLog.loge(tag, msg + '\n' + Log.getStackTraceString(tr));
    }
}
