/* Stand-in for the WindVane web container core (outside code): its log, to logcat while switched on. */
package android.taobao.windvane.util;

import android.util.Log;

/**
 * Debug, info and warning lines reach logcat only while the switch is on, and it starts off; error
 * lines always do.
 */
public class TaoLog {
    private static volatile boolean sLogOn;

    public static void setLogSwitcher(boolean on) {
        sLogOn = on;
    }

    public static boolean getLogStatus() {
        return sLogOn;
    }

    public static void d(String tag, String msg) {
        if (sLogOn) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sLogOn) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sLogOn) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
