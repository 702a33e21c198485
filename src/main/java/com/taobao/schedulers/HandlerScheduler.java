/*
 * Adapts an Android Handler to an RxJava Scheduler, so tasks scheduled through its workers run on
 * the Handler's thread after the requested delay. Each worker posts ScheduledRunnable wrappers
 * with itself as the token. Disposing one wrapper removes only that post, while disposing the
 * worker removes all of its posts and makes later schedule calls return an already-disposed
 * handle.
 */
package com.taobao.schedulers;

import android.os.Handler;
import android.os.SystemClock;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

final class HandlerScheduler extends Scheduler {
  private final Handler handler;

  HandlerScheduler(Handler handler) {
    this.handler = handler;
  }

  @Override
  public Worker createWorker() {
    return new HandlerWorker(handler);
  }

  /**
   * Wraps one task so it can be cancelled on its own and so its errors are routed to RxJava's
   * error hook.
   */
  private static final class ScheduledRunnable implements Disposable, Runnable {
    private final Handler handler;
    private Runnable delegate;
    private volatile boolean disposed;

    ScheduledRunnable(Handler handler, Runnable delegate) {
      this.handler = handler;
      this.delegate = delegate;
    }

    @Override
    public void run() {
      try {
        // A pending run is cancelled by removing it from the Handler in dispose, not by the
        // disposed flag.
        delegate.run();
      } catch (Throwable t) {
        // Report to RxJavaPlugins and to the current thread's uncaught exception handler.
        IllegalStateException ex = new IllegalStateException("Fatal Exception thrown on Scheduler.", t);
        RxJavaPlugins.onError(ex);
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
      }
    }

    @Override
    public void dispose() {
      disposed = true;
      // This only removes the post if it has not run yet; a task that is already executing is not
      // interrupted.
      handler.removeCallbacks(this);
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }

  private static final class HandlerWorker extends Scheduler.Worker {
    private final Handler handler;
    private volatile boolean disposed;

    HandlerWorker(Handler handler) {
      this.handler = handler;
    }

    // Each runnable is posted with this worker as its token, so dispose removes all of them.
    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
      if (disposed) {
        return Disposables.disposed();
      }
      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
      // The delay becomes an absolute uptime deadline, e.g. a delay of 2 seconds at uptime 10,000
      // ms posts for 12,000 ms.
      handler.postAtTime(scheduled, this, SystemClock.uptimeMillis() + unit.toMillis(delay));
      return scheduled;
    }

    @Override
    public void dispose() {
      disposed = true;
      handler.removeCallbacksAndMessages(this);
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }
}
