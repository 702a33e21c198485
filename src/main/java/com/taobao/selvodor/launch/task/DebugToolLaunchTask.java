/*
 * Starts a debug tools window through reflection, so builds without that class still launch: it
 * calls the static getInstance, then init on the result, in the main process and only when logging
 * is enabled.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.diandian.util.TaoLog;

import java.lang.reflect.Method;

public class DebugToolLaunchTask extends LaunchTask {
    {
        timePoint = 1;
        debugOnly = true;
    }

    public DebugToolLaunchTask() {
    }

    @Override
    public void run(Application application) {
        try {
            Class clazz = Class.forName("com.taobao.selvodor.tools.DebugToolsWindow");
            Method method = clazz.getMethod("getInstance");
            Object obj = method.invoke(null);
            method = clazz.getMethod("init");
            method.invoke(obj);
        } catch (Exception e) {
            TaoLog.Logd(TAG, "DebugToolsWindow load failed!");
        }
    }
}
