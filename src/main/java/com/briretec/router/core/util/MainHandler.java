/*
 * One process-wide Handler bound to the main looper, built lazily under double-checked locking.
 * runOnUiThread runs work at once on the main thread and posts it from any other thread.
 */
package com.briretec.router.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * @Description 主线程Handler
 */
public class MainHandler extends Handler {

    /**
     * Volatile, so a thread that sees the field as non-null also sees a fully built handler.
     */
    private static volatile MainHandler sInstance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainHandler();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getInstance().post(runnable);
        }
    }
}
