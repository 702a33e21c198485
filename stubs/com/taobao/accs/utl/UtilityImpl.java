/* Stand-in for the ACCS push SDK (outside code): process helpers. */
package com.taobao.accs.utl;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class UtilityImpl {
    /** True when the calling process is the app's main process (its name is the package name). */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }
}
