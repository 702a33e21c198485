/* Stand-in for the WangXin SDK's AppMonitor wrapper (outside code): hands each counter to AppMonitor. */
package com.alibaba.wxlib.util;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class AppMonitorWrapper {
    public static void counterCommit(String module, String monitorPoint, double value) {
        AppMonitor.Counter.commit(module, monitorPoint, value);
    }

    public static void counterCommit(String module, String monitorPoint, String arg, double value) {
        AppMonitor.Counter.commit(module, monitorPoint, arg, value);
    }

    public static void counterCommitWithNetStatus(String module, String monitorPoint, String arg, double value) {
        AppMonitor.Counter.commit(module, monitorPoint, arg, value);
    }
}
