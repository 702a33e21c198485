/* Stand-in for the Tmall performance tracking (outside code): a status point goes to the log. */
package com.tmall.wireless.module.performance;

import android.util.Log;

import java.util.Arrays;

public class TMStatusTrack {

    public static void commitStatus(int type, int eventId, String page, String point, int value, String... args) {
        Log.i("TMStatusTrack", type + " " + eventId + " " + page + " " + point + " " + value + " " + Arrays.toString(args));
    }
}
