/* Stand-in for the ACCS push SDK (outside code): the SDK's shared scheduled pool. */
package com.taobao.accs.common;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ThreadPoolExecutorFactory {
    private static final ScheduledThreadPoolExecutor SCHEDULED = new ScheduledThreadPoolExecutor(1);

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        return SCHEDULED;
    }
}
