/*
 * Calls attachBaseContext through reflection on a fresh instance of each named class, passing the
 * running application as the context; it runs in every process, and only when logging is enabled.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.content.Context;

import com.taobao.diandian.util.TaoLog;

import java.lang.reflect.Method;

public class BundleAttachBaseContextLaunchTask extends LaunchTask {

    private String[] bundleApplications;

    {
        timePoint = 0;
        debugOnly = true;
        process = 2;
    }

    public BundleAttachBaseContextLaunchTask(String[] bundleApplications) {
        this.bundleApplications = bundleApplications;
    }

    @Override
    public void run(Application application) {
        for (String classname : bundleApplications) {
            TaoLog.Logi(TAG, "application:" + classname);

            // Each class gets its own try, so a missing class, a missing no-arg constructor or a
            // throwing method is logged and the loop moves on to the next name.
            try {
                Class<?> bundleApplication = Class.forName(classname);
                Object bundleAppObj = bundleApplication.newInstance();
                Method method = bundleApplication.getDeclaredMethod("attachBaseContext", Context.class);
                method.setAccessible(true);
                method.invoke(bundleAppObj, application);
            } catch (Exception e) {
                TaoLog.Loge(TAG, "attachBaseContext called failed:" + classname + ":" + e);
            }
        }
    }
}
