/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): its background executor. */
package com.alipay.android.app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalExcutorUtil {
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
