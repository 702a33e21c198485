/*
 * Calls onCreate through reflection on a fresh instance of each named class, one class at a time,
 * in every process and only when logging is enabled; it pairs with the attachBaseContext task,
 * which uses time point 0 while this one uses 1.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.diandian.util.TaoLog;

import java.lang.reflect.Method;

/**
 * 每个bundle application独立启动，避免相互影响
 */
public class BundleOnCreateLaunchTask extends LaunchTask {
    private String[] bundleApplications;

    {
        timePoint = 1;
        debugOnly = true;
        process = 2;
    }

    public BundleOnCreateLaunchTask(String[] bundleApplications) {
        this.bundleApplications = bundleApplications;
    }

    @Override
    public void run(Application application) {
        for (String classname : bundleApplications) {
            TaoLog.Logi(TAG, "application:" + classname);

            try {
                Class<?> bundleApplication = Class.forName(classname);
                Object bundleAppObj = bundleApplication.newInstance();
                // getDeclaredMethod finds onCreate only if the class itself declares it, not if it
                // only inherits it.
                Method method = bundleApplication.getDeclaredMethod("onCreate");
                method.setAccessible(true);
                method.invoke(bundleAppObj);
            } catch (Exception e) {
                TaoLog.Loge(TAG, "onCreate called failed:" + classname + ":" + e);
            }
        }
    }
}
