/*
 * One shared instance times messages by thread name; each start must be matched by a stop with the
 * same name.
 */
package com.alibaba.mobileim.fulllink.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the database thread's messages: a message that runs longer than 5 s is logged with the
 * thread's stack when it finishes.
 */
public class LooperTracker {
    private static final long SLOW_MS = 5000;
    private static final LooperTracker INSTANCE = new LooperTracker();
    /**
     * Both maps are keyed by thread name, so two threads with the same name overwrite each other.
     * A second start before the stop resets the clock.
     */
    private final Map<String, Long> starts = new HashMap<String, Long>();
    private final Map<String, Thread> threads = new HashMap<String, Thread>();

    public static LooperTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void startMonitorThread(Thread thread) {
        starts.put(thread.getName(), System.currentTimeMillis());
        threads.put(thread.getName(), thread);
    }

    public synchronized void stopMonitorThread(String name) {
        Long start = starts.remove(name);
        Thread thread = threads.remove(name);
        // A stop with no matching start, or one that came within 5 s, removes the entries and logs
        // nothing.
        if (start != null && System.currentTimeMillis() - start > SLOW_MS && thread != null) {
            StringBuilder stack = new StringBuilder();
            // The stack is read when the stop is called, so it shows where the thread is then, not
            // where the time was spent.
            for (StackTraceElement element : thread.getStackTrace()) {
                stack.append("\n  at ").append(element);
            }
            Logger.e("LooperTracker", name + " took " + (System.currentTimeMillis() - start) + " ms" + stack);
        }
    }
}
