/*
 * Implements the PHA thread-handler interface by submitting every posted Runnable or Callable to
 * the shared pool in ExecutorHolder and returning its Future.
 */
package com.uc.alijkwebview.pha;

import com.taobao.pha.core.concurrent.IThreadHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class ExecutorThreadHandler implements IThreadHandler {
    @Override
    public Future<?> post(final Runnable task) {
        return ExecutorHolder.executorService.submit(task);
    }

    @Override
    public <T> Future<T> post(final Callable<T> task) {
        return ExecutorHolder.executorService.submit(task);
    }
}
