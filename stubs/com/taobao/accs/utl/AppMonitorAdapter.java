/* Stand-in for the ACCS push SDK (outside code): its bridge to AppMonitor; counts are logged. */
package com.taobao.accs.utl;

import android.util.Log;

public class AppMonitorAdapter {
    public static void commitCount(String module, String point, String arg, double value) {
        Log.i("AppMonitorAdapter", module + "/" + point + " " + arg + "=" + value);
    }
}
