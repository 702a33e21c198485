/* Stand-in for the downloader SDK (outside code): task ids, the callback thread and the monitor points (logged). */
package com.taobao.downloader.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    private static final AtomicInteger ID = new AtomicInteger();
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor();

    public static int nextId() {
        return ID.incrementAndGet();
    }

    /** Runs the callback on the callback thread. */
    public static void execute(Runnable runnable, boolean callback) {
        CALLBACKS.execute(runnable);
    }

    public static void monitorSuccess(String point, String arg) {
        android.util.Log.d("Downloader", "monitor " + point + " ok " + arg);
    }

    public static void monitorFail(String point, String arg, String code, String msg) {
        android.util.Log.w("Downloader", "monitor " + point + " fail " + arg + " " + code + " " + msg);
    }
}
