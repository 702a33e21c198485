/*
 * Prepares automated-test login. It reads a test user name and password from the app's generated
 * BuildConfig into GlobalConfig and turns on the monkey switch when both are non-empty. Once an
 * activity other than the given login selection screen is created, it logs in with those values
 * after a delay. It runs in the main process at time point 1.
 */
package com.taobao.selvodor.launch.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.Login;
import com.taobao.tao.log.TLog;

import java.lang.reflect.Field;

public class MonkeyLaunchTask extends LaunchTask {
    private String loginSelectionClassName;

    {
        timePoint = 1;
    }

    public MonkeyLaunchTask(String loginSelectionClassName) {
        this.loginSelectionClassName = loginSelectionClassName;
    }

    @Override
    public void run(final Application application) {
        try {
            // The class name is the package name plus ".BuildConfig"; if that class or either
            // field is missing, the trace is printed and GlobalConfig keeps its earlier values.
            Class<?> buildCfgClass = Class.forName(application.getPackageName() + ".BuildConfig");
            Field userNameField = buildCfgClass.getField("MONKEY_USER_NAME");
            Field passwordField = buildCfgClass.getField("MONKEY_USER_PASSWORD");
            // Both fields are static, so the object passed to get is ignored.
            GlobalConfig.MONKEY_USER_NAME = (String) userNameField.get(buildCfgClass);
            GlobalConfig.MONKEY_USER_PASSWORD = (String) passwordField.get(buildCfgClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The password is logged only as six asterisks, or as empty when it is unset.
        TaoLog.Logd(TAG,
                "GlobalConfig.MONKEY_USER_NAME=" + GlobalConfig.MONKEY_USER_NAME
                        + ", GlobalConfig.MONKEY_USER_PASSWORD="
                        + (TextUtils.isEmpty(GlobalConfig.MONKEY_USER_PASSWORD) ? "" : "******"));

        // This only ever sets the switch to true and never clears it, so a switch that is already
        // on stays on even without credentials.
        if (!TextUtils.isEmpty(GlobalConfig.MONKEY_USER_NAME)
                && !TextUtils.isEmpty(GlobalConfig.MONKEY_USER_PASSWORD)){
            GlobalConfig.MONKEY_SWITCH_ON =  true;
        }

        // A null class name disables the auto-login even when the switch is on.
        if (GlobalConfig.MONKEY_SWITCH_ON && loginSelectionClassName != null) {
            application
                    .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity,
                                                      Bundle savedInstanceState) {
                            // Creating the login selection activity does nothing, so the login
                            // waits for the first other activity.
                            if (!loginSelectionClassName.equals(activity.getClass().getName())) {
                                // The Handler is built inside onActivityCreated, on the main
                                // thread, so the login runs there three seconds later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TLog.logi(TAG,
                                                "easy login, user name = "
                                                        + GlobalConfig.MONKEY_USER_NAME);
                                        Bundle options = new Bundle();
                                        options.putBoolean("easylogin2", true);
                                        options.putString("username", GlobalConfig.MONKEY_USER_NAME);
                                        options.putString("password",
                                                GlobalConfig.MONKEY_USER_PASSWORD);
                                        Login.login(false, options);
                                    }
                                }, 3000);

                                // Unregistering right after posting makes the login happen at most
                                // once per run of this task.
                                application
                                        .unregisterActivityLifecycleCallbacks(this);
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
                        public void onActivitySaveInstanceState(Activity activity,
                                                                Bundle outState) {

                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {

                        }
                    });
        }
    }
}
