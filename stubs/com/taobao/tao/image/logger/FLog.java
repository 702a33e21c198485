/* Stand-in for the image strategy library's log (outside code): verbose lines to logcat. */
package com.taobao.tao.image.logger;

import android.util.Log;

public class FLog {
    public static void v(String tag, String format, Object... args) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, String.format(format, args));
        }
    }
}
