/* Stand-in for the image library's log (outside code): formats a message and writes it to the
 * log that was set, or to logcat. */
package com.taobao.phenix.common;

import android.util.Log;

public class UnitedLog {
    public interface FormatLog {
        void i(String tag, String message);

        void e(String tag, String message);
    }

    private static FormatLog sFormatLog;

    public static void setFormatLog(FormatLog formatLog) {
        sFormatLog = formatLog;
    }

    public static void i(String tag, String format, Object... args) {
        String message = String.format(format, args);
        if (sFormatLog != null) {
            sFormatLog.i(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String format, Object... args) {
        String message = String.format(format, args);
        if (sFormatLog != null) {
            sFormatLog.e(tag, message);
        } else {
            Log.e(tag, message);
        }
    }
}
