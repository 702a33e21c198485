package com.briretec.scan.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs picture recognition off the main thread. Each open() is matched by a close(); the threads stop
 * when the last user closes.
 */
public class ScanExecutor {

    private static ExecutorService sExecutor;
    private static int sUsers;

    private ScanExecutor() {
    }

    public static synchronized void open() {
        if (sUsers++ == 0) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized void close() {
        if (sUsers > 0 && --sUsers == 0) {
            sExecutor.shutdown();
            sExecutor = null;
        }
    }

    /**
     * Work handed in while no user is open is dropped.
     */
    public static synchronized void execute(Runnable runnable) {
        if (sExecutor != null) {
            sExecutor.execute(runnable);
        }
    }
}
