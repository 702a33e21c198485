/*
 * Lazily creates one shared scheduled executor with a single thread named "CONFIG_CONTAINER". It
 * uses double-checked locking, and the volatile field makes the finished executor visible to every
 * thread. With one thread, all submitted tasks run one at a time.
 */
package com.taobao.wswitch.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * CC共享的单线程定时线程池
 */
public class ConfigCenterExecutorFactory {

    private static volatile ScheduledExecutorService defaultExecutor = null; // 只需要一个线程即可

    public static ScheduledExecutorService getDefaultScheduledExecutorService() {
        if (defaultExecutor == null) {
            synchronized (ConfigCenterExecutorFactory.class) {
                if (defaultExecutor == null) {
                    // A core pool size of 1, so a long task delays every other scheduled task.
                    defaultExecutor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "CONFIG_CONTAINER");
                        }
                    });
                }
            }
        }
        return defaultExecutor;
    }
}
