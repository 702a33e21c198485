/*
 * Wraps a logging helper behind one static switch that is off by default. Every e, v, i and d call
 * returns without logging until setIsPrintPushLog(true) is called. Each call writes under the tag
 * AhPushSdk, or AhPushSdk-suffix when a suffix is given.
 */
package com.briretec.client;

import com.taobao.accs.utl.ALog;
import com.taobao.diandian.util.AHLog;

public class AHPushLog {
    private static final String TAG = "AhPushSdk";
    private static boolean isPrintPushLog = false;

    /**
     * One flag gates every method below and is also passed to ALog.isUseTlog and anet's ALog.setUseTlog.
     */
    public static void setIsPrintPushLog(boolean isPrint) {
        isPrintPushLog = isPrint;
        ALog.isUseTlog = isPrint;
        anet.channel.util.ALog.setUseTlog(isPrint);
    }

    public static void e(String msg) {
        if (!isPrintPushLog) {
            return;
        }
        AHLog.Loge(TAG, msg);
    }

    /**
     * The suffix is joined with a hyphen, so e("conn", msg) logs under "AhPushSdk-conn".
     */
    public static void e(String suffix, String msg) {
        if (!isPrintPushLog) {
            return;
        }
        AHLog.Loge(TAG + "-" + suffix, msg);
    }

    public static void v(String msg) {
        if (!isPrintPushLog) {
            return;
        }
        AHLog.Logv(TAG, msg);
    }

    public static void v(String suffix, String msg) {
        if (!isPrintPushLog) {
            return;
        }
        AHLog.Logv(TAG + "-" + suffix, msg);
    }

    public static void i(String msg) {
        if (!isPrintPushLog) {
            return;
        }
        AHLog.Logi(TAG, msg);
    }

    public static void i(String suffix, String msg) {
        if (!isPrintPushLog) {
            return;
        }
        AHLog.Logi(TAG + "-" + suffix, msg);
    }

    public static void d(String msg) {
        if (!isPrintPushLog) {
            return;
        }
        AHLog.Logd(TAG, msg);
    }

    public static void d(String suffix, String msg) {
        if (!isPrintPushLog) {
            return;
        }
        AHLog.Logd(TAG + "-" + suffix, msg);
    }

}
