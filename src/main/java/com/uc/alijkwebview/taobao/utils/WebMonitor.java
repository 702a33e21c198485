package com.uc.alijkwebview.taobao.utils;

import com.briretec.client.monitor.AHMAlarm;
import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;

/**
 * WebView 监控工具类
 */
public final class WebMonitor {

    /**
     * 提交异常数据上报
     *
     * @param failPoint 异常点监控点
     * @param failCode  异常错误码
     * @param failMsg   异常错误描述
     */
    public static void commitFail(String failPoint, String failCode, String failMsg) {
        // Each failure is both counted as an alarm and written as a log entry, both under module
        // WEB.
        AHMonitor.commitFail(new AHMAlarm("WEB", failPoint, failCode, failMsg));
        AHMonitor.log(new AHMLog("WEB", failPoint, "commitFail", failCode, failMsg, null, null, null, null));
    }
}
