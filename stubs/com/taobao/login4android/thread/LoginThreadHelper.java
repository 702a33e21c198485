/* Stand-in for the login4android sign-in SDK (outside code): process helpers. */
package com.taobao.login4android.thread;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class LoginThreadHelper {
    public static String getCurProcessName(Context context) {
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
}
