/*
 * Thread factory that names each new thread "Boot Thread #n", with n counting up from 1 per
 * factory instance.
 */
package com.uc.alijkwebview.pha;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class BootThreadFactory implements ThreadFactory {
    private final AtomicInteger mCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "Boot Thread #" + mCount.getAndIncrement());
    }
}
