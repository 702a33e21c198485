/*
 * Stand-in for the Taobao task Coordinator (outside code): execute and postTask run tasks on a shared
 * background pool (higher priority first); runTask runs a task at once on the calling thread.
 */
package com.taobao.android.task;

import android.util.Log;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class Coordinator {
    private static final String TAG = "Coordinator";
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    public abstract static class TaggedRunnable implements Runnable {
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    /** A queued task; a higher priority, then the earlier post, runs first. */
    private static final class Queued implements Runnable, Comparable<Queued> {
        final Runnable task;
        final int priority;
        final long sequence = SEQUENCE.getAndIncrement();

        Queued(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "task " + task + " failed", e);
            }
        }

        @Override
        public int compareTo(Queued other) {
            return priority != other.priority ? Integer.compare(other.priority, priority)
                    : Long.compare(sequence, other.sequence);
        }
    }

    public static void execute(Runnable task) {
        POOL.execute(new Queued(task, 0));
    }

    public static void postTask(TaggedRunnable task) {
        postTask(task, 0);
    }

    public static void postTask(TaggedRunnable task, int priority) {
        POOL.execute(new Queued(task, priority));
    }

    public static void runTask(TaggedRunnable task) {
        new Queued(task, 0).run();
    }

    /** Runs the tasks kept for idle time; this app keeps none, so there is nothing to run. */
    public static void scheduleIdleTasks() {
    }
}
