package com.uc.alijkwebview.pha;

import com.taobao.pha.core.concurrent.IThreadHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorThreadHandler implements IThreadHandler {
    @Override
    public Future<?> post(final Runnable task) {
        synchronized (ExecutorHolder.class) {
        if (ExecutorHolder.executorService == null) {
            ExecutorHolder.executorService = new ThreadPoolExecutor(
                4, 20, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                new BootThreadFactory());
        }
        }
        return ExecutorHolder.executorService.submit(task);
    }

    @Override
    public <T> Future<T> post(final Callable<T> task) {
        synchronized (ExecutorHolder.class) {
        if (ExecutorHolder.executorService == null) {
            ExecutorHolder.executorService = new ThreadPoolExecutor(
                4, 20, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                new BootThreadFactory());
        }
        }
        return ExecutorHolder.executorService.submit(task);
    }
}
