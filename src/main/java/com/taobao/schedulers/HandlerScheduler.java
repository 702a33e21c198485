package com.taobao.schedulers;

import android.os.Handler;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

final class HandlerScheduler extends Scheduler {
  private final Handler handler;

  HandlerScheduler(Handler handler) {
    this.handler = handler;
  }

  private static final class ScheduledRunnable implements Disposable, Runnable {
    private Runnable delegate;

    @Override
    public void run() {
      try {
        delegate.run();
      } catch (Throwable t) {
        // Report to RxJavaPlugins and to the current thread's uncaught exception handler.
        IllegalStateException ex = new IllegalStateException("Fatal Exception thrown on Scheduler.", t);
        RxJavaPlugins.onError(ex);
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
      }
    }
  }

  private static final class HandlerWorker extends Scheduler.Worker {
  }
}
