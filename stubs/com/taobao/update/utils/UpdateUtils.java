/* Stand-in for the update SDK (outside code): process, version and JSON helpers. */
package com.taobao.update.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.framework.UpdateRuntime;

public class UpdateUtils {

    /**
     * The name of this process, or the package name when the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * The running app's version name, or "" before UpdateRuntime.init or when it cannot be read.
     */
    public static String getVersionName() {
        Context context = UpdateRuntime.getContext();
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static <T> T toJavaObject(JSONObject data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        return JSON.parseObject(data.toJSONString(), clazz);
    }
}
