/* Stand-in for the WangXin SDK's shared thread pool (outside code): a small fixed pool for background work. */
package com.alibaba.wxlib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WXThreadPoolMgr {
    private static final WXThreadPoolMgr INSTANCE = new WXThreadPoolMgr();
    private final ExecutorService pool = Executors.newFixedThreadPool(2);

    public static WXThreadPoolMgr getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        pool.execute(task);
    }
}
