/*
 * Routes mtop SDK log output to AHLog, reporting a fixed debug level and mapping SDK level codes
 * to AHLog methods.
 */
package com.uc.mtop.log;

import com.taobao.diandian.util.AHLog;

import mtopsdk.common.log.LogAdapter;
import mtopsdk.common.util.TBSdkLog;

/**
 * mtop 日志输出适配实现
 */
public final class AhLogAdapter implements LogAdapter {

    @Override
    public final String getLogLevel() {
        // Always the DebugEnable name, whatever TBSdkLog is set to.
        return TBSdkLog.LogEnable.DebugEnable.name();
    }

    @Override
    public final void traceLog(String clientTraceId, String serverTraceId) {
        AHLog.Logi("mtopsdk.TBSdkLog",
                "clientTraceId:" + clientTraceId + ";serverTraceId:" + serverTraceId);
    }

    @Override
    public final void printLog(int level, String tag, String msg, Throwable e) {
        // Codes 1, 2, 4, 8 and 16 map to verbose, debug, info, warn and error; the throwable is
        // kept only for warn and error, and any other code is dropped.
        switch (level) {
            case 0x1:
                AHLog.Logv(tag, msg);
                break;
            case 0x2:
                AHLog.Logd(tag, msg);
                break;
            case 0x4:
                AHLog.Logi(tag, msg);
                break;
            case 0x8:
                AHLog.Logw(tag, msg, e);
                break;
            case 0x10:
                AHLog.Loge(tag, msg, e);
                break;
            default:
                break;
        }
    }
}
