/*
 * Hands out three preallocated byte buffers in rotation, so a producer reuses memory instead of
 * allocating one per frame. initOnce allocates them once, next cycles through them, and destroy
 * releases them. All three steps run under one lock and a three-state lifecycle, so next returns
 * null before initialization and after destroy.
 */
package com.alibaba.ailabs.ar.core;

import com.alibaba.ailabs.ar.utils.ArLog;

import java.util.concurrent.ConcurrentHashMap;

public class ByteArrayPool {
    private static final String TAG = ByteArrayPool.class.getSimpleName();
    private ConcurrentHashMap<String, byte[]> dataPool = new ConcurrentHashMap<>();
    private int index = 0;
    private STATE state = STATE.POOL_UNINITIALIZED;

    private final Object lock = new Object();
    private enum STATE {
        POOL_UNINITIALIZED,
        POOL_PREPARED,
        POOL_DESTORY
    }

    public void initOnce(int count) {
        synchronized (lock) {
            if (state == STATE.POOL_UNINITIALIZED) {
                dataPool.put("0", new byte[count]);
                dataPool.put("1", new byte[count]);
                dataPool.put("2", new byte[count]);
                state = STATE.POOL_PREPARED;
                ArLog.d(TAG, "initOnce: ok");
            }
        }
    }

    public byte[] next() {
        synchronized (lock) {
            if (state == STATE.POOL_PREPARED) {
                // The index starts at 0, so the first call returns buffer "1", then "2", then "0".
                // The same buffer comes back every third call.
                index = (index + 1) % 3;
                return dataPool.get(String.valueOf(index));
            }
            return null;
        }
    }

    public void destroy() {
        synchronized (lock) {
            if (state == STATE.POOL_PREPARED) {
                dataPool.clear();
                dataPool = null;
                state = STATE.POOL_DESTORY;
                ArLog.d(TAG, "destroy: ok");
            }
        }
    }
}
