/*
 * Drives the startup tasks held in a LaunchConfig across the application lifecycle as a
 * process-wide singleton. attachBaseContext runs time point 0 tasks on the calling thread, and
 * onCreate runs point 1 the same way, hands point 2 to a SelvodorAsyncTaskExecuter with a
 * listener, and starts point 3 once a non-splash activity is created. setConfig must come before
 * both entry points, which throw otherwise. Each entry point runs its tasks at most once per
 * instance because of its own status field.
 */
package com.taobao.selvodor.launch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.selvodor.launch.task.LaunchTask;
import com.taobao.selvodor.launch.task.MtopLaunchTask;
import com.taobao.selvodor.taskmanager.SelvodorAsyncTaskExecuter;
import com.taobao.selvodor.taskmanager.DependencyRule;
import com.taobao.selvodor.taskmanager.OnTasksSetListener;
import com.taobao.selvodor.utils.Utils;
import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.diandian.util.TaoLog;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class LaunchManager {
    public static final String TAG = "LaunchManager";

    /**
     * Each entry point moves its field from NOT_STARTED to RUNNING when it begins, and both fields
     * reach FINISH together when the point 2 batch completes.
     */
    public static final int INIT_STATUS_NOT_STARTED = 0;
    public static final int INIT_STATUS_RUNNING = 1;
    public static final int INIT_STATUS_FINISH = 2;

    private LaunchConfig launchConfig;
    private PanguApplication mApplication;

    private int initStatus = INIT_STATUS_NOT_STARTED;

    private static LaunchManager sInstance;

    private int initAttachBaseContext = INIT_STATUS_NOT_STARTED;

    private LaunchManager(PanguApplication application) {
        mApplication = application;
    }

    /**
     * Only the first call's application is kept; later calls return the existing instance whatever
     * they pass, and the no-argument getInstance returns null until this has run once.
     */
    public static LaunchManager getInstance(PanguApplication application) {
        if (sInstance == null) {
            synchronized (LaunchManager.class) {
                if (sInstance == null) {
                    sInstance = new LaunchManager(application);
                }
            }
        }
        return sInstance;
    }

    public static LaunchManager getInstance() {
        return sInstance;
    }

    public LaunchManager setConfig(LaunchConfig launchConfig){
        this.launchConfig = launchConfig;
        return this;
    }

    public LaunchConfig getConfig(){
        return launchConfig;
    }

    public boolean isFinished(){
        return initStatus == INIT_STATUS_FINISH;
    }

    public void attachBaseContext() {
        if(launchConfig == null){
            throw new RuntimeException("launchConfig MUST be set before attachBaseContext.");
        }

        Log.d(TAG, "attachBaseContext:" + "initStatus=" + initAttachBaseContext + " process:" + Utils.getProcessName(mApplication));
        // Any status other than NOT_STARTED returns here, including FINISH set by the async
        // listener, so point 0 tasks never run twice.
        if(initAttachBaseContext != INIT_STATUS_NOT_STARTED){
            return;
        }

        initAttachBaseContext = INIT_STATUS_RUNNING;
        if (launchConfig.getTasks(0) != null) {
            for (LaunchTask task : launchConfig.getTasks(0)) {
                task.runInternal(mApplication);
            }
        }
        TimeTracker.getInstance().middle("init", "attachBaseContext finished");
    }

    public void onCreate(){
        if(launchConfig == null){
            throw new RuntimeException("launchConfig MUST be set before onCreate.");
        }
        Log.d(TAG, "onCreate:" + "initStatus=" + initStatus + " process:" + Utils.getProcessName(mApplication));
        if(initStatus != INIT_STATUS_NOT_STARTED){
            return;
        }

        // Set before any task runs, so an onCreate call made from inside a task stops at the guard
        // instead of starting the lists again.
        initStatus = INIT_STATUS_RUNNING;

        if (launchConfig.getTasks(1) != null) {
            for (LaunchTask task : launchConfig.getTasks(1)) {
                task.runInternal(mApplication);
            }
        }
        TimeTracker.getInstance().middle("init", "sync finished");

        // initStatus becomes FINISH only from onTasksSetFinish. If time point 2 has no tasks, no
        // executor runs and onTasksSetFinish is called at once.
        runAsyncTasks(launchConfig.getTasks(2), new OnTasksSetListener(){
            @Override
            public void onTasksSetStart() {
            }

            @Override
            public void onTaskFinish(String taskIdentifier) {
                TaoLog.Logi(TAG, "AsyncTasks finished:" + taskIdentifier);
                // The identifier is compared with that of a freshly built MtopLaunchTask; posting
                // it sticky lets subscribers that register later still learn the Mtop task is
                // done.
                if(!TextUtils.isEmpty(taskIdentifier) &&
                        taskIdentifier.equals((new MtopLaunchTask(true)).identifier)){// mtop任务完成
                    EventBus.getDefault().postSticky(new LaunchEvent(taskIdentifier));
                }
            }

            @Override
            public void onTasksSetFinish(long costTime) {
                TaoLog.Logi(TAG, "AsyncTasks costTime:" + costTime);
                // EventBus keeps one sticky event per event class, so this "init" LaunchEvent
                // replaces any earlier Mtop LaunchEvent for subscribers that register afterwards.
                EventBus.getDefault().postSticky(new LaunchEvent("init"));

                initStatus = INIT_STATUS_FINISH;
                initAttachBaseContext = INIT_STATUS_FINISH;
            }
        });

        // 第一个非SplashActivity的Activity创建后再执行延迟任务
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The exact class name is compared, so a subclass of SplashActivity under another
                // name counts as the first real activity; unregistering at once keeps point 3 from
                // being started a second time.
                if(!"com.taobao.selvodor.activity.SplashActivity".equals(activity.getClass().getName())){
                    // With a null listener this batch reports nothing back and changes neither
                    // status field.
                    runAsyncTasks(launchConfig.getTasks(3), null);
                    mApplication.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
    }



    /**
     * Uses one executor per batch, and each dependency becomes a rule with the task as base. A
     * null list runs nothing and calls the listener's onTasksSetFinish at once.
     */
    private void runAsyncTasks(LinkedList<LaunchTask> tasks, OnTasksSetListener listener) {
        if (tasks != null) {
            SelvodorAsyncTaskExecuter executer = new SelvodorAsyncTaskExecuter();
            for (LaunchTask task : tasks) {
                executer.addTask(task);
                // One rule is added per dependency string; LoginLaunchTask with its three
                // dependencies, for example, yields three rules sharing the same base.
                if (task.dependentTasks != null && task.dependentTasks.size() > 0) {
                    for (String dep : task.dependentTasks) {
                        executer.addRules(new DependencyRule().addBase(task.identifier).addDep(dep));
                    }
                }
            }
            executer.setTasksSetListener(listener);
            executer.startExecute(mApplication);
        } else if (listener != null) {
            // Zero is reported as the cost because nothing ran.
            listener.onTasksSetFinish(0);
        }
    }


}
