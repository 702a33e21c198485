/*
 * Runs submitted tasks on a fixed-size ThreadPoolExecutor. Its threads come from a private factory
 * that names them with a prefix and a running counter, and each thread sets a fixed traffic stats
 * tag before it runs its worker loop. The pool is built once in the constructor. Idle threads,
 * core ones included, exit after one minute, and null tasks are dropped before they reach the
 * executor.
 */
package com.alibaba.wxlib.thread.threadpool;

import android.net.TrafficStats;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * use ThreadPoolExecutor to implements
 *
 * keep alive time will be 1 min and core threads are allowed to time out
 */
public class WXFixedThreadPool implements WXExecutor {

    private ThreadFactory threadFactory;
    private ThreadPoolExecutor executor;
    private static final String TAG = "DefaultWxExecutor";
    private static final int KEEP_ALIVE_TIME = 1; // min

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return executor;
    }

    private static class MyThreadFactory implements ThreadFactory {
        /**
         * Suffix for the next thread name. It starts at 0 and is only incremented, so a recreated
         * worker gets a new number rather than reusing an old one.
         */
        private int num;
        private String threadNamePrefix;

        MyThreadFactory(String threadNamePrefix) {
            this.threadNamePrefix = threadNamePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // With prefix "im", the first thread is named im0 and the next im1.
            return new Thread(r, threadNamePrefix + (num++)) {
                @Override
                public void run() {
                    // tag the traffic of pool threads; failures are ignored
                    try {
                        TrafficStats.setThreadStatsTag(50331648);
                    } catch (Exception | Error e) {
                    }

                    super.run();
                }
            };
        }
    }

    public WXFixedThreadPool(String name) {
        this(name, 1);
    }

    public WXFixedThreadPool(String name, int workerCount) {
        threadFactory = new MyThreadFactory(name);
        initExecutor(workerCount);
    }

    private void initExecutor(int workerCount) {
        // Executors.newFixedThreadPool returns a ThreadPoolExecutor, which is what makes this cast
        // and the calls that follow work.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(workerCount, threadFactory);
        executor.setKeepAliveTime(KEEP_ALIVE_TIME, TimeUnit.MINUTES);
        // A fixed pool has no threads beyond its core size, so the keep-alive only matters once
        // core timeout is enabled. Idle workers then exit after a minute and are created again
        // when a new task arrives.
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable task) {
        // Null tasks are ignored silently instead of being passed to the executor.
        if (task == null)
            return;

        executor.execute(task);
    }

}
