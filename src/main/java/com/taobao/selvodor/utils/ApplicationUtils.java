/*
 * Small app-level helpers: reading the app label, checking whether a given class is on the
 * classpath, and shutting down the app's processes. killApplication uses killService to end a
 * child-process service before it finishes the activity and kills its own process.
 */
package com.taobao.selvodor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.selvodor.GlobalConfig;

import java.util.List;

public class ApplicationUtils {
    /**
     * Returns "" when the label is null or any lookup step throws, so callers never get null.
     */
    public static String getAppName(Context context)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            CharSequence charSequence = packageInfo.applicationInfo.loadLabel(context.getPackageManager());
            if (charSequence != null) {
                return charSequence.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True when this build is the AliDoctor app, that is, when it holds AliDoctor's portal page.
     */
    public static boolean isAliDoctor() {
        try {
            Class.forName("com.taobao.ecoupon.activity.PortalActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Order matters: the child-process service is killed first, then the activity, or its parent
     * for an embedded activity, is finished, then the current process is killed; System.exit runs
     * only if killProcess returns.
     */
    public static void killApplication(Activity activity) {
        killService(GlobalConfig.getApplication());
        if (activity != null) {
            if (activity.getParent() == null) {
                activity.finish();
            } else {
                activity.getParent().finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void killService(Context context) {
        try {
            String packageName = context.getPackageName();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most 1000 running services; a process name of the form "package:suffix"
            // marks a separate process of this app.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(1000);
            for (ActivityManager.RunningServiceInfo info : services) {
                // 只结束第一个属于本应用子进程的服务
                if (info.process.startsWith(packageName + ":")) {
                    android.os.Process.killProcess(info.pid);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
