/*
 * Creates one shared ThreadPoolExecutor only when it is first needed, and offers submit to run
 * upload work on background-priority threads. submit catches any failure, including a full pool,
 * and then returns null instead of a Future.
 */
package com.brinoro.thread;

import android.os.Build;
import android.os.Process;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UploaderThreadPool {
    private volatile static ThreadPoolExecutor executor = null;


    /**
     * Double-checked locking: the volatile field lets other threads see a fully built executor,
     * and the lock keeps two first callers from both creating one.
     */
    private static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (UploaderThreadPool.class) {
                if (executor == null) {
                    PriorityThreadFactory threadFactory = new PriorityThreadFactory(threadPriority);
                    final int corePoolSize = 2;
                    final int maximumPoolSize = 4;
                    final int keepAliveTime = 30;

                    // Threads beyond the 2 core ones start only once this queue is full. So at
                    // most 4 running plus 128 queued tasks (132) are accepted, and the 133rd is
                    // rejected by the default policy with an exception that submit catches.
                    LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<Runnable>(128);

                    executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                            keepAliveTime, TimeUnit.SECONDS, linkedBlockingQueue, threadFactory);

                    // allowCoreThreadTimeOut exists from API 9; it lets idle core threads also
                    // exit after 30 seconds, so an idle pool shrinks to no threads.
                    if (Build.VERSION.SDK_INT > 8) {
                        // 9以上的版本
                        executor.allowCoreThreadTimeOut(true);
                    }

                }
            }
        }
        return executor;
    }

    /**
     * A static initializer, so it is set during class initialization, before getExecutor can first
     * run.
     */
    private static int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;

    public static Future<?> submit(Runnable runnable) {
        // Stays null if submission throws, so callers must handle a null Future.
        Future<?> future = null;
        try {
            future = getExecutor().submit(runnable);
        } catch (Throwable e) {
        }
        return future;
    }

    static final class PriorityThreadFactory implements ThreadFactory {
        private int priority = Process.THREAD_PRIORITY_BACKGROUND;
        private final AtomicInteger threadCounter = new AtomicInteger();

        public PriorityThreadFactory(int threadPriority) {
            this.priority = threadPriority;
        }

        @Override
        public final Thread newThread(final Runnable r) {
            // The counter starts at 0, so threads are named "aus work thread:0", "aus work
            // thread:1", and so on.
            final int threadNum = this.threadCounter.getAndIncrement();
            return new Thread(r, "aus work thread:" + threadNum) {
                @Override
                public final void run() {
                    // Set inside run because Process.setThreadPriority without a thread id changes
                    // the calling thread, which here is the new worker itself.
                    Process.setThreadPriority(PriorityThreadFactory.this.priority);
                    super.run();
                }
            };
        }
    }
}
