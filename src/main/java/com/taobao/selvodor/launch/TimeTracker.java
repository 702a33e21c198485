/*
 * Logs elapsed wall-clock times for named spans through one shared instance. start stamps a tag in
 * both maps, middle logs the time since start and since the previous mark and then moves the last
 * mark, and end logs, returns the total and forgets the tag. Concurrent maps allow marks to come
 * from several threads.
 */
package com.taobao.selvodor.launch;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeTracker {
    private static final String TAG = "TimeTracker";

    private static TimeTracker sInstance;

    private Map<String, Long> startTimes;
    private Map<String, Long> lastTimes;

    private TimeTracker() {
        startTimes = new ConcurrentHashMap<String, Long>();
        lastTimes = new ConcurrentHashMap<String, Long>();
    }

    public static TimeTracker getInstance() {
        if (sInstance == null) {
            synchronized (TimeTracker.class) {
                if (sInstance == null) {
                    sInstance = new TimeTracker();
                }
            }
        }
        return sInstance;
    }

    public void start(String tag) {
        long time = System.currentTimeMillis();
        startTimes.put(tag, time);
        lastTimes.put(tag, time);
        log(tag, "start");
    }

    public void middle(String tag) {
        middle(tag, null);
    }

    public void middle(String tag, String what) {
        long time = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("middle:");
        sb.append(TextUtils.isEmpty(what) ? "" : what);
        sb.append(":");
        // An unstarted tag logs nothing here but still records its last mark. Example: start at
        // 1000 ms and middle at 1300 ms log 300 from start and 300 from last.
        if (startTimes.get(tag) != null) {
            long startTime = startTimes.get(tag);
            sb.append("from start:").append(time - startTime);
            if (lastTimes.get(tag) != null) {
                long lastTime = lastTimes.get(tag);
                sb.append(", from last:").append(time - lastTime);
            }
            log(tag, sb.toString());
        }
        lastTimes.put(tag, time);
    }

    /**
     * Continuing that example, end at 1500 ms logs 500 from start and 200 from last and returns
     * 500; an unstarted tag returns 0. Both maps then drop the tag, so a later middle logs nothing
     * until start runs again.
     */
    public long end(String tag){
        long time = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("end:");
        long cost = 0;
        if (startTimes.get(tag) != null) {
            long startTime = startTimes.get(tag);
            cost = time - startTime;
            sb.append("from start:").append(cost);
            if (lastTimes.get(tag) != null) {
                long lastTime = lastTimes.get(tag);
                sb.append(", from last:").append(time - lastTime);
            }
            log(tag, sb.toString());
        }
        startTimes.remove(tag);
        lastTimes.remove(tag);
        return cost;
    }

    private void log(String tag, String msg) {
        Log.d(TAG, tag + ":" + msg);
    }
}
