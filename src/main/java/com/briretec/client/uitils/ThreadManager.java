/*
 * Runs work off the calling thread in two ways: execute submits a task to a fixed-size thread
 * pool, and post queues it on a lazily started HandlerThread or on the main thread, chosen by an
 * int thread type. post wraps each task in a runnable that first drops its entry from a shared
 * cache, then runs the task and posts an optional callback to the main looper or to the poster's
 * looper. removeRunnable looks up that wrapper in the cache and cancels it on every handler that
 * exists. destroy quits the handler threads and shuts the pool down.
 */
package com.briretec.client.uitils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用 handler
 * 执行事件; 循环调度
 */
public class ThreadManager {

    // 耗时运算操作
    public static final int THREAD_BACKGROUND = 0;
    // 子线程
    public static final int THREAD_WORK = 1;
    // UI线程
    public static final int THREAD_UI = 2;
    /**
     * Selects the WaHandler thread, which is created on first use like the background and work
     * threads.
     */
    public static final int THREAD_WA = 3;

    private final static  String TAG = "ThreadManager";

    /**
     * Each HandlerThread/Handler pair stays null until the matching createXThread call starts the
     * thread and binds the handler to its looper.
     */
    private static HandlerThread sBackgroundThread;
    private static Handler sBackgroundHandler;

    private static HandlerThread sWorkThread;
    private static Handler sWorkHandler;

    private static HandlerThread sWaThread;
    private static Handler sWaHandler;

    private static Handler sMainThreadHandler;

    /**
     * Maps the caller's Runnable to its wrapper, guarded by locking the map itself; posting the
     * same Runnable again overwrites the entry, so only the latest wrapper can be cancelled.
     */
    private static HashMap<Object, RunnableMap> mRunnableCache = new HashMap<>();


    /**
     * 执行固定量线程池
     * 至少5个线程(CPU核数+2)
     * 超出线程数的任务进入队列
     */
    private static final int THREAD_POOL_SIZE = Math.max(CpuUtil.getCpuCoreCount() + 2, 5);
    /**
     * For example, if CpuUtil.getCpuCoreCount() returns 2 the pool has max(4, 5) = 5 threads, and
     * 4 cores give 6; extra tasks wait in the pool's queue.
     */
    private static ExecutorService mThreadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

    public static void execute(Runnable r) {
        // Priority 10 equals Process.THREAD_PRIORITY_BACKGROUND, so by default the finally block
        // has no priority to restore.
        execute(r, null, 10);
    }

    public static void execute(Runnable r, Runnable callback) {
        execute(r, callback, 10);
    }
    /**
     * The callback handler is bound to the caller's looper, or to the main looper when the caller
     * has none, so the callback runs back where execute was called from.
     */
    public static void execute(final Runnable r, final Runnable callback, final int priority) {
        try {
            // Tasks are silently dropped once the pool is shut down, and the outer catch swallows
            // any exception raised while submitting.
            if (!mThreadPool.isShutdown()){
                //判断是否含有回调
                final Handler finalHandler = callback != null ? new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) : null;
                /**实际执行**/
                mThreadPool.execute(new Runnable(){
                    @Override
                    public void run() {
                        // Priority is set per task because pool threads are reused across tasks.
                        Process.setThreadPriority(priority);
                        try {
                            r.run();

                            // The callback is posted only when r returns normally; a throwable
                            // from r is swallowed and the callback skipped.
                            if (finalHandler != null && callback != null) {
                                finalHandler.post(callback);
                            }
                        }catch (Throwable e) {
                        }finally {
                            // Resets the reused pool thread to background priority so the next
                            // task does not inherit this task's level.
                            if (priority != 10) {
                                Process.setThreadPriority(10);
                            }
                        }
                    }
                });
            }
        }catch(Exception ex){
        }
    }

    public static void post(final int threadType, final Runnable r) {
        post(threadType, r, null, false, 0);
    }

    public static void postDelayed(final int threadType, final Runnable r, long delayMillis) {
        post(threadType, r, null, false, delayMillis);
    }

    public static void post(final int threadType, final Runnable r, final Runnable postCallback, final boolean isPostCallbackInMainThread, final long delayMillis) {
        if (r == null) {
            return;
        }

        // The main handler is needed both for THREAD_UI and for routing postCallback, so it is
        // created before any branch uses it.
        if (sMainThreadHandler == null){
            createMainThread();
        }

        //不同线程 创建回调[或定时延迟]
        Handler handler;
        // Any unknown thread type falls through to the main-thread handler.
        switch (threadType){
            case THREAD_BACKGROUND:
                if (sBackgroundThread == null || sBackgroundHandler == null){
                    createBackgroundThread();
                }

                handler = sBackgroundHandler;
                break;
            case THREAD_WORK:
                if (sWorkThread == null || sWorkHandler == null){
                    createWorkerThread();
                }

                handler = sWorkHandler;
                break;
            case THREAD_WA:
                if (sWaThread == null || sWaHandler == null){
                    createWaThread();
                }
                handler = sWaHandler;

                break;
            case THREAD_UI:
                handler = sMainThreadHandler;
                break;
            default:
                handler = sMainThreadHandler;
        }

        if (handler == null){
            return;
        }

        // When the callback is not forced onto the main thread it returns to the poster's looper,
        // or to the main looper if the poster has none; otherwise the value is null and unused.
        final Looper targetLooper = !isPostCallbackInMainThread
                ? Looper.myLooper() != null
                        ? Looper.myLooper()
                        : sMainThreadHandler.getLooper()
                : null;

        //转换原始任务toRunneable 将结束任务添加回调
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The entry is removed before r runs, so a task that posts itself again from
                // inside run keeps its new entry, and a late removeRunnable finds nothing to
                // cancel.
                synchronized (mRunnableCache) {
                    mRunnableCache.remove(r);
                }

                // Exceptions from r are logged, and postCallback then does not run.
                try {
                    r.run();
                }catch (Throwable t){
                    Log.e(TAG, "task failed", t);
                    return;
                }

                if (postCallback != null) {
                    // A target looper that is the main looper reuses the shared main handler
                    // instead of creating a new one.
                    if (isPostCallbackInMainThread
                            || targetLooper == sMainThreadHandler.getLooper()) {
                        sMainThreadHandler.post(postCallback);
                    } else {
                        new Handler(targetLooper).post(postCallback);
                    }
                }
            }
        };

        synchronized (mRunnableCache) {
            // The entry is stored before the wrapper is queued, so removeRunnable called right
            // after post can still find and cancel it.
            mRunnableCache.put(r, new RunnableMap(runnable, threadType));
        }

        // A delay of 0 queues the wrapper behind messages already due on that looper.
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 主线程
     */
    public static synchronized void createMainThread() {
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 低优先级耗时
     */
    private static synchronized void createBackgroundThread() {
        if (sBackgroundThread == null) {
            // The background thread runs at Process.THREAD_PRIORITY_BACKGROUND; getLooper on the
            // next lines blocks until the started thread has prepared its looper.
            sBackgroundThread = new HandlerThread("BackgroundHandler", Process.THREAD_PRIORITY_BACKGROUND);
            sBackgroundThread.start();
            sBackgroundHandler = new Handler(sBackgroundThread.getLooper());
        }
    }

    private static synchronized void createWorkerThread() {
        if (sWorkThread == null) {
            sWorkThread = new HandlerThread("WorkHandler", 5);
            sWorkThread.start();
            sWorkHandler = new Handler(sWorkThread.getLooper());
        }
    }

    private static synchronized void createWaThread() {
        if (sWaThread == null) {
            sWaThread = new HandlerThread("WaHandler", 5);
            sWaThread.start();
            sWaHandler = new Handler(sWaThread.getLooper());
        }
    }


    /**
     * 去除指定任务
      */
    public static void removeRunnable(Runnable r) {
        if (r == null) {
            return;
        }

        RunnableMap rm;
        synchronized (mRunnableCache) {
            rm = mRunnableCache.get(r);
        }

        if (rm == null) {
            return;
        }

        Runnable runnable = rm.getRunnable();

        // The stored type is not consulted; the wrapper is removed from every created handler,
        // which has no effect on handlers that never held it.
        if (runnable != null){
            /**
             * 各个线程handler 检验
             */
            if (sBackgroundHandler != null) {
                sBackgroundHandler.removeCallbacks(runnable);
            }

            if (sWorkHandler != null) {
                sWorkHandler.removeCallbacks(runnable);
            }

            if (sWaHandler != null) {
                sWaHandler.removeCallbacks(runnable);
            }

            if (sMainThreadHandler != null) {
                sMainThreadHandler.removeCallbacks(runnable);
            }
        }

        synchronized (mRunnableCache) {
            mRunnableCache.remove(r);
        }
    }

    /**
     * quit drops messages still queued on each looper, while the pool's shutdown lets queued tasks
     * finish but refuses new ones; the handler fields and the main handler are left as they are.
     */
    public static synchronized void destroy() {
        if (sBackgroundThread != null) {
            sBackgroundThread.quit();
            try {
                sBackgroundThread.interrupt();
            } catch (Throwable e) {
            }

            sBackgroundThread = null;
        }

        if (sWorkThread!= null) {
            sWorkThread.quit();
            try {
                sWorkThread.interrupt();
            } catch (Throwable e) {
            }

            sWorkThread = null;
        }

        if (sWaThread != null) {
            sWaThread.quit();
            try {
                sWaThread.interrupt();
            } catch (Throwable e) {
            }

            sWaThread = null;
        }

        /**关闭线程**/
        if (mThreadPool != null){
            try {
                mThreadPool.shutdown();
            }catch (Throwable e){
            }
            mThreadPool = null;
        }
    }

    public static Looper getBackgroundLooper() {
        // Calling the creator first makes this work before any post, and after destroy it starts a
        // new thread because the thread field was cleared.
        createBackgroundThread();
        return sBackgroundThread.getLooper();
    }

    public static Looper getWorkLooper(){
        createWorkerThread();
        return sWorkThread.getLooper();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Pairs the wrapper that post queued with the thread type it was posted to.
     */
    static class RunnableMap{
        private Runnable mRunnable;
        private Integer mType;

        RunnableMap(Runnable r, Integer type){
            mRunnable = r;
            mType = type;
        }

        public Runnable getRunnable() {
            return mRunnable;
        }

        public int getType(){
            return mType;
        }
    }
}
