/* Stand-in for the Taobao APM SDK (outside code): measures nothing. */
package com.taobao.apm.monitor;

import android.app.Application;
import android.content.Context;

public class TaobaoApm {
    public static void setBootPath(String[] activityNames, long startTime) {
    }

    public static void init(Application application, Context context) {
    }
}
