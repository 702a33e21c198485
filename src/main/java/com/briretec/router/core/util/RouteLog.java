/*
 * Writes info and error lines through AHLog under the fixed AHRouter tag, prefixing the caller's
 * tag. It does nothing unless GlobalConfig reports a debug build.
 */
package com.briretec.router.core.util;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.AHLog;

/**
 * @Description 路由日志类，仅在debug环境展示
 */
public class RouteLog {

    private static final String LOG = "AHRouter";

    public static void i(String tag, String msg) {
        if (GlobalConfig.isDebug()) {
            // Example: i("RouteMonitor", "x") writes "RouteMonitor: x" under AHRouter.
            AHLog.Logi(LOG, tag + ": " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (GlobalConfig.isDebug()) {
            AHLog.Loge(LOG, tag + ": " + msg);
        }
    }
}
