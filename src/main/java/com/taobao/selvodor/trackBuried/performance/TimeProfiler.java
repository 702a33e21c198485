package com.taobao.selvodor.trackBuried.performance;

import android.os.SystemClock;

import com.taobao.diandian.util.TaoLog;

/**
 * Page performance points: the start of a hot launch and the start of a page's measured stage
 * (event id, page, stage), logged with the time since the hot launch began.
 */
public class TimeProfiler {
    private static final String TAG = "TimeProfiler";
    private static long sHotLaunchStart;

    public static void startHotLaunch() {
        sHotLaunchStart = SystemClock.elapsedRealtime();
    }

    public static void start(int eventId, String page, String stage) {
        TaoLog.Logd(TAG, eventId + " " + page + " " + stage + " start at +"
                + (SystemClock.elapsedRealtime() - sHotLaunchStart) + " ms");
    }
}
