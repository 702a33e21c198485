package com.uc.browser.download.downloader.impl.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 内部的线程管理机制：下载工作线程池以及主线程 post。
 */
public final class DownloadExecutor {
    /**
     * Volatile so that the double-checked creation in execute() publishes a fully built pool.
     */
    private volatile ExecutorService mExecutor;

    private static final DownloadExecutor sInstance = new DownloadExecutor();

    public static DownloadExecutor getInstance() {
        return sInstance;
    }

    /**
     * Public, so other instances can exist, each with its own lazy pool and Handler. getInstance
     * returns the shared one.
     */
    public DownloadExecutor() {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public final void execute(Runnable task) {
        // Double-checked: only the first caller takes the lock and builds the pool, and later
        // calls skip synchronization.
        if (mExecutor == null) {
            synchronized (this) {
                if (mExecutor == null) {
                    // 核心线程数为3，SynchronousQueue 直接传递任务，
                    // 核心线程都在忙时按需创建新线程（上限 Integer.MAX_VALUE），空闲30秒回收。
                    mExecutor = new ThreadPoolExecutor(
                            3, Integer.MAX_VALUE,
                            30L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new WorkerThreadFactory());
                }
            }
        }

        // With a SynchronousQueue and an unbounded maximum, no task waits in a queue. Each one
        // starts on an idle thread or a new one.
        mExecutor.execute(task);
    }

    // 主线程 post delay
    public Handler mMainThreadHandler;

    public final void postDelayed(Runnable action, long delayMillis) {
        // The action runs on the main thread. postAtTime takes an absolute time on the
        // SystemClock.uptimeMillis clock, not a delay.
        mMainThreadHandler.postDelayed(action, delayMillis);
    }

    public final void postAtTime(Runnable action, long uptimeMillis) {
        mMainThreadHandler.postAtTime(action, uptimeMillis);
    }

    static final class WorkerThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;

        WorkerThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, otherwise the
            // creating thread's group.
            this.group = (securityManager != null) ? securityManager.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
        }

        @Override
        public final Thread newThread(Runnable runnable) {
            // Names run DownloadWorker#1, #2 and so on. The counter never resets, so threads
            // recreated after idle reclaiming get higher numbers.
            String localName = "DownloadWorker#" + threadNumber.getAndIncrement();
            // A stack size of 0 lets the VM choose its default.
            return new Thread(this.group, runnable, localName, 0);
        }
    }
}
