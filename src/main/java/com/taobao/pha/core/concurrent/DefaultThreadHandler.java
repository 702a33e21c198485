/*
 * Runs submitted Runnable and Callable tasks on a bounded thread pool. Its core size, maximum
 * size, keep-alive time and queue capacity come from the SDK config provider, with defaults of 2,
 * 8, 60 seconds and 1024. Each worker thread is named from a shared counter. Uncaught thread
 * exceptions, rejected tasks and a failed core-timeout setup are logged and forwarded to the
 * adapter's monitor handler when one exists.
 */
package com.taobao.pha.core.concurrent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadHandler implements IThreadHandler {

    /**
     * Uses ThreadManager's simple name, so log lines from this class appear under the
     * ThreadManager tag.
     */
    private static final String TAG = ThreadManager.class.getSimpleName();
    private static final int DEFAULT_CORE_POOL_SIZE = 2;
    private static final int DEFAULT_MAX_POOL_SIZE = 8;
    private static final int DEFAULT_KEEP_ALIVE_TIME_SECOND = 60;
    private static final int DEFAULT_QUEUE_CAPACITY = 1024;
    private final ThreadPoolExecutor mExecutorService;

    private final AtomicInteger mThreadNumber = new AtomicInteger(0);

    public DefaultThreadHandler() {
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // The counter is incremented before naming, so the first thread is "pha-thread-1".
                // It never resets, so threads recreated after timing out get ever-higher numbers.
                mThreadNumber.getAndAdd(1);
                LogUtils.logd(TAG, "Current thread num:" + mThreadNumber);
                Thread thread = new Thread(r, "pha-thread-" + mThreadNumber);
                // Tasks passed through submit keep their exceptions inside the returned Future, so
                // this handler only sees throwables that escape the worker itself.
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        JSONObject extraInfo = new JSONObject();
                        extraInfo.put("threadName", t.getName());
                        reportException("uncaught thread exception: " + e.toString(), extraInfo);
                    }
                });
                return thread;
            }
        };
        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                JSONObject extraInfo = new JSONObject();
                extraInfo.put("tag", TAG);
                reportException("reject execution", extraInfo);
            }
        };
        // For example, a config value "4" yields 4, while a missing, empty or non-numeric value
        // such as "abc" yields the default.
        int corePoolSize = getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);
        int maximumPoolSize = getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
        int keepAliveTimeSeconds = getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND);
        int queueCapacity = getIntFromConfig("queue_capacity", DEFAULT_QUEUE_CAPACITY);

        // With a bounded queue, threads beyond the core count start only once the queue is full.
        // Under the defaults, 2 threads work until 1024 tasks are waiting, and then the pool grows
        // to at most 8.
        mExecutorService = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTimeSeconds, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(queueCapacity), threadFactory, rejectedExecutionHandler);

        // allowCoreThreadTimeOut throws if the keep-alive time is not positive, for example a
        // configured 0. In that case the failure is reported and the core threads simply never
        // time out.
        try {
            mExecutorService.allowCoreThreadTimeOut(true);
        } catch (Throwable t) {
            JSONObject extraInfo = new JSONObject();
            extraInfo.put("tag", TAG);
            reportException(CommonUtils.getErrorMsg(t), extraInfo);
        }
    }

    @Override
    public Future<?> post(Runnable runnable) {
        return mExecutorService.submit(runnable);
    }

    @Override
    public <T> Future<T> post(Callable<T> callable) {
        return mExecutorService.submit(callable);
    }

    private static int getIntFromConfig(String key, int defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        String value = PHASDK.configProvider().getConfig(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            LogUtils.loge(TAG, e.toString());
        }
        return defaultValue;
    }

    /**
     * Always logs a non-null message, but sends it to the monitor only when both the adapter and
     * its monitor handler are present.
     */
    private static void reportException(final String errorMsg, final JSONObject extraInfo) {
        if (errorMsg == null) {
            return;
        }
        LogUtils.loge(TAG, errorMsg);

        if (PHASDK.adapter() == null) {
            return;
        }

        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        if (monitorHandler == null) {
            return;
        }
        JSONObject info = extraInfo != null ? extraInfo : new JSONObject();
        monitorHandler.reportAlarmFail("PHA", "alarm", info.toJSONString(), "", errorMsg);
    }
}
