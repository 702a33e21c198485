/* Stand-in for the update SDK (outside code): the runtime that holds the application, runs the
 * SDK's work off the main thread and tracks the activity stack. */
package com.taobao.update.framework;

import android.app.Application;

import com.taobao.update.Config;
import com.taobao.update.activitymanager.ActivityStackManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateRuntime {
    public static String processName;
    private static Application sContext;
    private static Config sConfig;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void init(Application application, Config config) {
        sContext = application;
        sConfig = config;
        application.registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }

    public static Config getConfig() {
        return sConfig;
    }

    public static Application getContext() {
        return sContext;
    }

    public static void log(String message) {
        android.util.Log.d("UpdateRuntime", message);
    }

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
