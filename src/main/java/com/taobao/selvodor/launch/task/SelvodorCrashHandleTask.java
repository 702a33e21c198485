/*
 * Installs itself as the default uncaught-exception handler and tracks live activities through
 * lifecycle callbacks, adding each one on create and removing it on destroy. On a crash it records
 * the crash count and builds an intent for the crash handling activity that carries the throwable.
 * It hands that intent to CrashHandler.startCrashPage, then passes the crash to the handler it
 * replaced.
 */
package com.taobao.selvodor.launch.task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.briretec.inspect.crashrecovery.CrashHandleActivity;
import com.briretec.inspect.crashrecovery.CrashHandler;
import com.briretec.inspect.crashrecovery.CrashRecoveryUtil;
import com.taobao.diandian.util.TaoLog;

public class SelvodorCrashHandleTask extends LaunchTask implements Thread.UncaughtExceptionHandler{

    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    private Application mApplication;

    {
        timePoint = 1;
    }

    @Override
    public void run(Application application) {
        // The earlier handler is kept so crashes still reach it; the handler in the other crash
        // task chains the same way, each calling the one it replaced.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        mApplication = application;
        // Activity tracking begins only now, so activities created before this task runs are not
        // added.
        mApplication
            .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity,
                                              Bundle savedInstanceState) {
                    CrashRecoveryUtil.getInstance(application)
                        .addActivity(activity);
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
                public void onActivitySaveInstanceState(Activity activity,
                                                        Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    CrashRecoveryUtil.getInstance(mApplication).removeActivity(
                        activity);
                }
            });
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
            TaoLog.Logi(TAG,"uncaught crash:start crash handle activity");
            CrashRecoveryUtil.getInstance(mApplication).saveCrashCount(e);
            Intent intent = new Intent(mApplication, CrashHandleActivity.class);
            // These flags start the page in a new task and clear the existing one, so the crash
            // page stands alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bundle = new Bundle();
            // Passing the throwable as a Serializable extra works because Throwable implements
            // Serializable.
            bundle.putSerializable("crash", e);
            intent.putExtras(bundle);
            CrashHandler.startCrashPage(mApplication, intent, e);
            // The earlier handler is called only after the crash page has been requested; without
            // one, nothing here ends the process.
            if (mDefaultCrashHandler != null) {
                mDefaultCrashHandler.uncaughtException(t, e);
            }
        }
}
