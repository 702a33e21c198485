/*
 * Sends scan-domain log entries and success or failure alarms to the app monitor, always under the
 * fixed domain pair. Each log message gets the current activity stack appended, which is read from
 * the page stack at call time.
 */
package com.briretec.scan.util;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.briretec.client.global.PageStack;
import com.briretec.client.monitor.AHMAlarm;
import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;

import java.util.List;
import java.util.Map;

/**
 * 监控通用工具
 */
public class ScanMonitorUtil {
    private static final String DOMAIN = "BASE";
    private static final String BIZ_DOMAIN = "scan";

    private ScanMonitorUtil() {

    }

    public static void log(String module, String errorCode, String errorMessage) {
        log(module, errorCode, errorMessage, null);
    }

    public static void log(String module, String errorCode, String errorMessage, Map<String, String> extensions) {
        // When the stack is empty the helper returns null, and concatenation writes the text
        // "null" after the label.
        String errorMessageWithActivityStack = errorMessage + "; ActivityStack: " + getActivitySimpleNames();
        AHMonitor.log(new AHMLog(DOMAIN, BIZ_DOMAIN, module, errorCode, errorMessageWithActivityStack, null, null, null, extensions));
    }

    public static void commitSuccess(Map<String, String> extensions) {
        AHMAlarm alarm = new AHMAlarm(DOMAIN, BIZ_DOMAIN);
        // Extensions are attached only when non-null and non-empty; otherwise the alarm is sent
        // bare.
        if (extensions != null && !extensions.isEmpty()) {
            alarm.setExtensions(extensions);
        }
        AHMonitor.commitSuccess(alarm);
    }

    public static void commitFail(Map<String, String> extensions) {
        AHMAlarm alarm = new AHMAlarm(DOMAIN, BIZ_DOMAIN);
        if (extensions != null && !extensions.isEmpty()) {
            alarm.setExtensions(extensions);
        }
        AHMonitor.commitFail(alarm);
    }

    @Nullable
    private static String getActivitySimpleNames() {
        List<Activity> activities = PageStack.getInstance().getActivityStack();
        if (activities.isEmpty()) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Walks from the last list entry to the first, so the list [Main, Scan] yields
        // "Scan<<Main" with no trailing separator.
        for (int i = activities.size() - 1; i >= 0; --i) {
            stringBuilder.append(activities.get(i).getClass().getSimpleName());
            if (i > 0) {
                stringBuilder.append("<<");
            }
        }
        return stringBuilder.toString();
    }
}
