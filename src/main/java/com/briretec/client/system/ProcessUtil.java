/*
 * Works out the name of the process the code runs in, and compares it with a given name such as
 * the package name that the main process uses. The name is computed once and kept in a static
 * field. Android 9 and later ask Application directly, while older releases call the
 * ActivityThread method by reflection. If that yields nothing, the pid-based lookup tries procfs,
 * then the running-process list, then the application's declared process name.
 */
package com.briretec.client.system;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtil {

    private static String sCurrentProcessName = null;

    /**
     * 返回当前进程名
     *
     * @param context
     * @return
     */
    public static String getCurrProcessName(Context context) {
        // An empty result is not treated as cached, so a failed lookup is retried on the next
        // call.
        if (!TextUtils.isEmpty(sCurrentProcessName)) {
            return sCurrentProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {  //9.0
            sCurrentProcessName = Application.getProcessName();

        } else {
            sCurrentProcessName = getCurrentProcessNameByActivityThread();
        }
        if (TextUtils.isEmpty(sCurrentProcessName)) {
            sCurrentProcessName = getProcessName(context, android.os.Process.myPid());
        }
        return sCurrentProcessName;
    }

    /**
     * 判断当前进程是否是主进程
     */
    public static boolean isInMainProcess(Context context) {
        return isInProcess(context, context.getPackageName());
    }

    /**
     * 判断当前进程是否是特定进程
     */
    public static boolean isInProcess(Context context, String processName) {
        String currentProcessName = getCurrProcessName(context);
        // The comparison ignores case, and a null name never matches.
        return processName != null && processName.equalsIgnoreCase(currentProcessName);
    }

    /**
     * Loads the class without initializing it and calls the static method with a null receiver.
     * Any reflection failure or non-String result gives null.
     */
    @SuppressLint("PrivateApi")
    private static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        @SuppressLint("PrivateApi")
        Method declaredMethod = null;
        try {
            declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    private static String getProcessName(Context context, int pid) {
        String processName = null;

        // Try to use /proc/<pid>/cmdline if procfs is fully supported on the current
        // device.
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline"), "iso-8859-1"));
            processName = in.readLine();
            // cmdline holds NUL-separated arguments and readLine stops only at a newline, so the
            // text is cut at the first NUL: "com.app:push\0" becomes "com.app:push". ISO-8859-1
            // maps each byte to one char, so the NUL survives decoding.
            if (processName != null && processName.indexOf('\0') >= 0) {
                processName = processName.substring(0, processName.indexOf('\0'));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(processName)) {
            // 获得running的进程list
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            // Scans the running processes for the one whose pid matches, and stops at the first
            // hit.
            for (int r = 0; runningApps != null && r < runningApps.size(); r++) {
                ActivityManager.RunningAppProcessInfo runningAppProcess = runningApps.get(r);
                if (runningAppProcess != null && runningAppProcess.pid == pid) {
                    processName = runningAppProcess.processName;
                    break;
                }
            }
        }
        // As a last resort, uses the application's declared process name, or the package name when
        // that is empty, without checking the pid.
        if (TextUtils.isEmpty(processName)) {
            // 从ApplicationInfo获取
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (null != appInfo) {
                processName = (TextUtils.isEmpty(appInfo.processName) ? context.getPackageName()
                        : appInfo.processName);
            }
        }
        return processName;
    }
}
