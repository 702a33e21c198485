/* Stand-in for UC's task scheduler (outside code): work runs on a background thread, a callback after it on the main thread. */
package com.uc.util.base.handler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable work) {
        execute(work, null);
    }

    public static void execute(final Runnable work, final Runnable uiCallback) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                work.run();
                if (uiCallback != null) {
                    MAIN.post(uiCallback);
                }
            }
        });
    }
}
