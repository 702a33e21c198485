/*
 * Stand-in for the TLog SDK (outside code): writes to Android's log whatever is at or above the
 * module's level (TLogController), and, once TLogInitializer has a folder, hands the entry to the
 * tree's LogCache, which writes the TLog file or the realtime channel.
 */
package com.taobao.tao.log;

import android.util.Log;

import com.taobao.tao.log.file.LogCache;

public class TLog {

    static void log(LogLevel level, String module, String tag, String msg, Throwable tr) {
        if (level.ordinal() < TLogController.getInstance().getLogLevel(module).ordinal()) {
            return;
        }
        String fullTag = module == null ? tag : module + "." + tag;
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        int priority;
        switch (level) {
            case V: priority = Log.VERBOSE; break;
            case D: priority = Log.DEBUG; break;
            case I: priority = Log.INFO; break;
            case W: priority = Log.WARN; break;
            default: priority = Log.ERROR; break;
        }
        Log.println(priority, String.valueOf(fullTag), String.valueOf(text));
        if (TLogInitializer.getPath() != null && !LogCache.getInstance().isMemoryLimit()) {
            TLogEntity entity = new TLogEntity();
            entity.logLevel = level;
            entity.timestamp = System.currentTimeMillis();
            entity.type = "C";
            entity.clientID = "";
            entity.serverID = "";
            entity.tag = fullTag;
            entity.content = new String[]{text};
            entity.length = TLogUtils.countLengthOfLog(entity);
            LogCache.getInstance().put(entity, "normal");
        }
    }

    public static void logv(String tag, String msg) {
        log(LogLevel.V, null, tag, msg, null);
    }

    public static void logd(String tag, String msg) {
        log(LogLevel.D, null, tag, msg, null);
    }

    public static void logi(String tag, String msg) {
        log(LogLevel.I, null, tag, msg, null);
    }

    /** The parts of the message joined. */
    public static void logi(String tag, String... msgs) {
        StringBuilder msg = new StringBuilder();
        for (String part : msgs) {
            msg.append(part);
        }
        log(LogLevel.I, null, tag, msg.toString(), null);
    }

    public static void logw(String tag, String msg) {
        log(LogLevel.W, null, tag, msg, null);
    }

    public static void loge(String tag, String msg) {
        log(LogLevel.E, null, tag, msg, null);
    }

    public static void logv(String module, String tag, String msg) {
        log(LogLevel.V, module, tag, msg, null);
    }

    public static void logd(String module, String tag, String msg) {
        log(LogLevel.D, module, tag, msg, null);
    }

    public static void logi(String module, String tag, String msg) {
        log(LogLevel.I, module, tag, msg, null);
    }

    public static void logw(String module, String tag, String msg) {
        log(LogLevel.W, module, tag, msg, null);
    }

    public static void loge(String module, String tag, String msg) {
        log(LogLevel.E, module, tag, msg, null);
    }
}
