/*
 * Stand-in for the WangXin SDK's system helpers (outside code). sApp is the running application, read
 * from the activity thread when the SDK's own init has not set it.
 */
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.lang.reflect.Method;

public class SysUtil {
    public static Application sApp = currentApplication();

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean UPLOAD_ERROR_LOG = true;
    private static int sShareChannelDomain;

    public static void setApplication(Application application) {
        sApp = application;
    }

    public static void setShareChannelDomain(int domain) {
        sShareChannelDomain = domain;
    }

    public static Application getApplication() {
        if (sApp == null) {
            sApp = currentApplication();
        }
        return sApp;
    }

    public static boolean isDebug() {
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether a process of the package is running. */
    public static boolean isAppAlive(String packageName) {
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotificationEnabled() {
        NotificationManager nm = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    /** Calls a static void method by name; a missing class or method is logged and skipped. */
    public static void invokeVoidStaticMethod(String className, String methodName, Class<?>[] types, Object... args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            method.invoke(null, args);
        } catch (Exception e) {
            Log.w("SysUtil", "invoke " + className + "." + methodName + ": " + e);
        }
    }
}
