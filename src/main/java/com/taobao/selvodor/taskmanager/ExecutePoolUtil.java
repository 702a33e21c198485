/*
 * Lazily builds one shared thread pool with as many threads as available processors and an
 * unbounded queue, so tasks beyond that count wait in order instead of being rejected.
 */
package com.taobao.selvodor.taskmanager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutePoolUtil {

    private static int sCoreThreadNum = Runtime.getRuntime().availableProcessors();

    private static ThreadPoolExecutor executorService;

    public static ExecutorService getDefaultThreadPool() {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(
                    sCoreThreadNum,
                    sCoreThreadNum,
                    60,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    getDefaultThreadFactory());
        }
        // Idle core threads end after 60 seconds, so the pool can shrink to zero between launches;
        // repeating this call on each lookup changes nothing further.
        executorService.allowCoreThreadTimeOut(true);
        return executorService;
    }

    private static ThreadFactory getDefaultThreadFactory(){
        return new ThreadFactory(){
            private final AtomicInteger mCount=new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable runnable){
                // Threads are numbered from 1 by this factory's counter, e.g. "Alpha Thread #1",
                // then "#2".
                return new Thread(runnable,"Alpha Thread #"+mCount.getAndIncrement());
            }
        };
    }
}
