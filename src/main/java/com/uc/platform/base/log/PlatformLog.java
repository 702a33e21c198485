/*
 * Routes every static log call to the one implementation held in sImp. The default formats the
 * message and writes it to android.util.Log at the matching level, and setPlatformLogImp swaps it
 * out.
 */
package com.uc.platform.base.log;

import android.util.Log;

/**
 * Log facade of the platform SDK. Messages are format strings with their arguments; the output
 * goes to logcat unless an implementation is set through MobilePlatform.setLogIml.
 */
public final class PlatformLog {

    public interface PlatformLogImp {
        void i(String tag, String msg, Object... args);

        void w(String tag, String msg, Object... args);

        void e(String tag, String msg, Object... args);

        void printErrStackTrace(String tag, Throwable thr, String format, Object... args);
    }

    /**
     * Volatile, so a replacement set on one thread is seen by loggers on other threads without
     * locking.
     */
    private static volatile PlatformLogImp sImp = new PlatformLogImp() {
        @Override
        public void i(String tag, String msg, Object... args) {
            Log.i(tag, format(msg, args));
        }

        @Override
        public void w(String tag, String msg, Object... args) {
            Log.w(tag, format(msg, args));
        }

        @Override
        public void e(String tag, String msg, Object... args) {
            Log.e(tag, format(msg, args));
        }

        @Override
        public void printErrStackTrace(String tag, Throwable thr, String format, Object... args) {
            Log.e(tag, format(format, args), thr);
        }
    };

    public static void setPlatformLogImp(PlatformLogImp imp) {
        // A null implementation is ignored, so sImp is never null and the static methods always
        // have a receiver.
        if (imp != null) {
            sImp = imp;
        }
    }

    public static void i(String tag, String msg, Object... args) {
        sImp.i(tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        sImp.w(tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        sImp.e(tag, msg, args);
    }

    public static void printErrStackTrace(String tag, Throwable thr, String format, Object... args) {
        sImp.printErrStackTrace(tag, thr, format, args);
    }

    static String format(String msg, Object... args) {
        // With no arguments the message is returned unchanged, so a literal percent sign never
        // reaches String.format, and a null message is returned as "". With arguments, format("%d
        // items", 3) gives "3 items".
        if (msg == null || args == null || args.length == 0) {
            return msg == null ? "" : msg;
        }
        return String.format(msg, args);
    }
}
