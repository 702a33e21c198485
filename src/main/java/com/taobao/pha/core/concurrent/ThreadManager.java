/*
 * Sends each posted task to the thread handler supplied by the SDK adapter, falling back to one
 * shared DefaultThreadHandler. The lookup is repeated on every post, so a handler installed later
 * takes over from then on.
 */
package com.taobao.pha.core.concurrent;

import androidx.annotation.NonNull;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ThreadManager {
    private static final String TAG = ThreadManager.class.getName();

    public static Future<?> post(Runnable runnable) {
        return getThreadHandler().post(runnable);
    }

    public static <T> Future<T> post(Callable<T> callable) {
        return getThreadHandler().post(callable);
    }

    @NonNull
    private static IThreadHandler getThreadHandler() {
        if (PHASDK.adapter() != null && PHASDK.adapter().getThreadHandler() != null) {
            return PHASDK.adapter().getThreadHandler();
        }
        return DefaultThreadHandlerHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only on its first use, and that initialization runs once.
     * Concurrent first posts therefore share a single default pool, and no pool is built while the
     * adapter supplies its own handler.
     */
    static class DefaultThreadHandlerHolder {
        private static final DefaultThreadHandler INSTANCE;

        static {
            LogUtils.loge(TAG, "init DefaultThreadHandlerHolder");
            INSTANCE = new DefaultThreadHandler();
        }

        private DefaultThreadHandlerHolder() {

        }
    }
}
