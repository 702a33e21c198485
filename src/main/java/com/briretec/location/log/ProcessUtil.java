/*
 * Resolves a process name from its pid by trying three sources in order: the running-process list
 * from ActivityManager, then the /proc/<pid>/cmdline file, then the application's declared process
 * name or package name. If all of these fail it falls back to "unknown". getCurrentProcessName
 * applies this to the calling process and turns any exception into the string "null".
 */
package com.briretec.location.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

class ProcessUtil {
    public static String getCurrentProcessName(Context context) {
        // Callers get the literal text "null", not a null reference, when the lookup throws.
        String name = "null";
        try {
            name = getProcessName(context, android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 根据Pid得到进程名
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null, in which case the loop is skipped and the cmdline fallback runs.
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        String processName = null;
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo != null) {
                    if (procInfo.pid == pid) {
                        processName = procInfo.processName;
                        break;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(processName)) {
            BufferedReader reader = null;
            try {
                // ISO-8859-1 maps every byte to exactly one char, so the raw bytes of cmdline
                // survive decoding unchanged.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline"), "iso-8859-1"));
                processName = reader.readLine();
                if (processName != null) {
                    // cmdline holds NUL-separated arguments and only the text before the first NUL
                    // is kept, e.g. app:push followed by a NUL and arg becomes app:push.
                    int end = processName.indexOf('\0');
                    if (end >= 0) {
                        processName = processName.substring(0, end);
                    }
                }
            } catch (Throwable e) {
                // fall back to the application info below
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when both earlier sources gave null or empty; a blank declared process name
        // falls back to the package name.
        if (TextUtils.isEmpty(processName)) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                processName = TextUtils.isEmpty(applicationInfo.processName) ? context.getPackageName() : applicationInfo.processName;
            }
        }
        // Ensures a non-empty result on every path that does not throw.
        if (TextUtils.isEmpty(processName)) {
            processName = "unknown";
        }
        return processName;
    }
}
