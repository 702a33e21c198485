package com.uc.alijkwebview.pha;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Holds the pool that ExecutorThreadHandler posts to; the class loads, and so makes the pool, at the first post. */
public final class ExecutorHolder {
    static final ExecutorService executorService = new ThreadPoolExecutor(
                4, 20, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                new BootThreadFactory());
}
