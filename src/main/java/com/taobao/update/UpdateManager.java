/*
 * Starts the update SDK once, only in the app's main process, and passes exit, background and
 * foreground events on to it. init stores the application, records the process name in
 * UpdateRuntime, initializes the runtime, and hands building and initializing the SDK to
 * UpdateRuntime.execute. Until that task runs, updateSDK stays null and the relay methods do
 * nothing. When callbacks are registered, a UI-hidden trim signal reports background and arms an
 * activity listener, and the next resumed activity removes that listener and reports foreground.
 */
package com.taobao.update;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

import java.util.List;

public class UpdateManager {

    private static UpdateManager instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a manager.
     */
    public static UpdateManager getInstance() {

        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Written inside the task given to UpdateRuntime.execute and read by onExit, onBackground and
     * onForeground; volatile makes that write visible to whichever thread reads it.
     */
    private volatile UpdateSDK updateSDK;
    private Application application;


    public void init(final Config config, boolean registerCallbacks) {

        // A null config or application leaves the manager uninitialized, so the SDK is never built
        // and the relay methods stay no-ops.
        if (config == null || config.application == null) {
            return;
        }
        this.application =config.application;
        UpdateRuntime.processName = UpdateUtils.getProcessName(application);
        // Only the process whose name equals the package name goes on; a process named with a
        // suffix after the package name returns here without touching the runtime.
        if (UpdateRuntime.processName.equals(config.application.getPackageName())) {
            new StringBuilder("initialize app in process ").append(UpdateRuntime.processName);
        } else {
            return;
        }

        UpdateRuntime.init(application,config);
        UpdateRuntime.execute(new Runnable() {
            @Override
            public void run() {
                // APK update and monitoring (with a null argument) are always enabled; checking
                // for updates at startup is added only when config.autoStart is set.
                UpdateBuilder builder = new UpdateBuilder(config).enableApkUpdate().enableMonitor(null);
                if (config.autoStart) {
                    builder.enableCheckUpdateOnStartup();
                }
                updateSDK = new UpdateSDK(builder);
                updateSDK.init(builder);

            }
        });


        if (registerCallbacks){
            config.application.registerComponentCallbacks(mComponentCallbacks2);
        }
    }

    public void onExit(){
        if (updateSDK!=null){
            updateSDK.onExit();
        }
    }



    public void onBackground() {
        if (updateSDK!=null){
            updateSDK.onBackground();
        }
    }

    public void onForeground() {
        if (updateSDK!=null){
            updateSDK.onForeground();
        }
    }



    private ComponentCallbacks2 mComponentCallbacks2 = new ComponentCallbacks2() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }

        @TargetApi(14)
        @Override
        public void onTrimMemory(int level) {
            // Only TRIM_MEMORY_UI_HIDDEN is treated as the app leaving the screen; every other
            // trim level is ignored.
            if (level == TRIM_MEMORY_UI_HIDDEN) {
                if (getAm(application) == null) {
                    return;
                }
                List<ActivityManager.RunningAppProcessInfo> appProcesses = getAm(application).getRunningAppProcesses();
                // If the first listed running process has this app's uid and foreground
                // importance, the UI is taken as still visible and no background event is sent.
                if (appProcesses != null && appProcesses.size() > 0) {
                    ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(0);
                    if (appProcess.uid == application.getApplicationInfo().uid
                            && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return;
                    }
                }
                // The listener is registered before reporting background so that the next resumed
                // activity can report the return to foreground.
                application.registerActivityLifecycleCallbacks(mActivityLifeCycleClassbacks);
                onBackground();
            }

        }
    };

    private Application.ActivityLifecycleCallbacks mActivityLifeCycleClassbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Unregistering makes the listener fire once per background report; the next UI-hidden
            // trim registers it again.
            application.unregisterActivityLifecycleCallbacks(mActivityLifeCycleClassbacks);
            onForeground();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


    private ActivityManager activityManager;

    /**
     * Caches the ActivityManager after the first lookup; any Throwable from getSystemService is
     * swallowed and null is returned, which onTrimMemory checks before using it.
     */
    private ActivityManager getAm(Application application) {
        try {
            if (activityManager == null) {
                activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            }
        } catch (Throwable ex) {
        }
        return activityManager;
    }

}
