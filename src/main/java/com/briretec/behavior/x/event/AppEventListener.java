/*
 * Process-wide singleton that passes app foreground and background notifications to its registered
 * observers. Adding and removing observers always happens on the main thread, posted there if
 * needed, and both notify methods throw when called from any other thread. As a result the
 * observer list is touched only on the main thread and needs no lock.
 */
package com.briretec.behavior.x.event;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AppEventListener {
    /**
     * Duplicates are not prevented, so an observer added twice receives every event twice.
     */
    private ArrayList<Observer> observers = new ArrayList<>();

    public static AppEventListener instance() {
        return AppEventListener.Holder.INSTANCE;
    }

    /**
     * The instance is created when Holder is first initialised, which happens on the first call to
     * instance().
     */
    static class Holder {
        private static AppEventListener INSTANCE = new AppEventListener();
    }

    private AppEventListener() {
    }

    public interface Observer {
        void onBackground(Activity activity);

        void onForeground(Activity activity);
    }

    public void notifyBackground(Activity activity) {
        // Throws IllegalStateException when called off the main thread, before any observer is
        // notified.
        checkThread();
        for (Observer o : observers) {
            o.onBackground(activity);
        }
    }

    public void notifyForeground(Activity activity) {
        checkThread();
        for (Observer o : observers) {
            o.onForeground(activity);
        }
    }

    public void addObserver(final Observer observer) {
        // When called from a background thread, the add is posted, so notifications sent before it
        // runs do not reach this observer.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                observers.add(observer);
            }
        });
    }

    public void removeObserver(final Observer observer) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Removes only the first occurrence of an observer that was added more than once.
                observers.remove(observer);
            }
        });
    }

    private void checkThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException();
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void runOnMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

}
