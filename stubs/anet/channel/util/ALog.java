/* Stand-in for the anet network SDK (outside code): its log, written to logcat unless switched off. */
package anet.channel.util;

import android.util.Log;

public class ALog {
    private static volatile boolean printLog = true;
    private static volatile boolean useTlog;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    /** The message, then the key-value pairs as "key=value". */
    public static void i(String tag, String msg, String seq, Object... keyValues) {
        if (!printLog) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (seq != null) {
            line.append('[').append(seq).append("] ");
        }
        line.append(msg);
        for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i(tag, line.toString());
    }
}
