/*
 * Static logging facade with one global debug switch. Only error messages reach TLog, and they go
 * under a fixed tag rather than the caller's. The debug flag gates the other levels, the rethrow
 * in throwException and stack printing.
 */
package com.taobao.android.sopatch.logger;

import com.taobao.tao.log.TLog;

public class Logger {
    private Logger() {}

    private static final String TAG = "SoPatchLogger";
    /**
     * Starts as true, so debug-only paths run until setDebug(false) is called.
     */
    private static boolean isDebug = true;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        Logger.isDebug = isDebug;
    }

    public static void i(String tag, Object ... msg) {
        if(isDebug) {
            final String msgString = format2String(msg);
        }
    }

    public static void d(String tag, Object ... msg) {
        if(isDebug) {
            final String msgString = format2String(msg);
        }
    }

    public static void e(String tag, Object ... msg) {
        final String msgString = format2String(msg);
        // Any Throwable from TLog is swallowed, so an error log never passes a failure back to the
        // caller.
        try {
            TLog.loge(TAG, msgString);
        } catch (Throwable ignored){}
    }

    public static void w(String tag, Object ...msgs) {
        if(isDebug) {
            final String msg = format2String(msgs);
        }
    }

    /**
     * Wraps and rethrows only while debug is on; with the flag off the throwable is dropped and
     * execution continues.
     */
    public static void throwException(Throwable throwable) {
        if(isDebug) {
            throw new RuntimeException(throwable);
        }
    }

    public static void printThrowable(Throwable throwable) {
        if(isDebug) {
            throwable.printStackTrace();
        }
    }

    /**
     * Joins the non-null messages, each prefixed with "->": ("a", null, 3) gives "->a->3", and a
     * null array gives an empty string.
     */
    private static String format2String(Object ... msgs) {
        if(msgs != null) {
            StringBuilder builder = new StringBuilder();
            for (Object m : msgs) {
                if (m != null) {
                    builder.append("->");
                    builder .append(m.toString());
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }
}
