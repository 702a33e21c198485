/*
 * Sends permission logs and success or failure alarms to AHMonitor, all under domain "BASE" and
 * business domain "permission"; the class has no instances.
 */
package com.briretec.ahpermission;

import com.briretec.client.monitor.AHMAlarm;
import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;

import java.util.Map;

/**
 * 权限监控工具
 */
public class PermissionMonitorUtil {
    private static final String DOMAIN = "BASE";
    private static final String BIZ_DOMAIN = "permission";

    private PermissionMonitorUtil() {
    }

    public static void log(String module, String errorCode, String errorMessage) {
        // The module, error code and message take the third to fifth positions, and the four
        // remaining fields stay null.
        AHMonitor.log(new AHMLog(DOMAIN, BIZ_DOMAIN, module, errorCode, errorMessage, null, null, null, null));
    }

    /**
     * Success and failure build the same alarm with the given extensions and differ only in the
     * AHMonitor call.
     */
    public static void commitSuccess(Map<String, String> extensions) {
        AHMAlarm alarm = new AHMAlarm(DOMAIN, BIZ_DOMAIN);
        alarm.setExtensions(extensions);
        AHMonitor.commitSuccess(alarm);
    }

    public static void commitFail(Map<String, String> extensions) {
        AHMAlarm alarm = new AHMAlarm(DOMAIN, BIZ_DOMAIN);
        alarm.setExtensions(extensions);
        AHMonitor.commitFail(alarm);
    }
}
