/* Stand-in for the AliUser sign-in SDK (outside code): its user-track events, written to logcat. */
package com.ali.user.mobile.log;

import android.util.Log;

import java.util.Properties;

public class UserTrackAdapter {
    public static void sendUT(String event, Properties properties) {
        Log.i("UserTrackAdapter", event + " " + properties);
    }
}
