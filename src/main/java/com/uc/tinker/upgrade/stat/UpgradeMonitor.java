/*
 * Reports patch-upgrade events to the monitoring client in three forms: a stat record, a free-form
 * log entry and a success-or-fail alarm. The stat and the alarm use the "update_instantpatch"
 * module, and the log uses "TINKER". The static block registers the stat schema when the class is
 * initialized, so it runs before any commitStat call made here. Its dimension and measure names
 * must match those that commitStat fills.
 */
package com.uc.tinker.upgrade.stat;

import android.text.TextUtils;

import com.briretec.client.monitor.AHMAlarm;
import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMStat;
import com.briretec.client.monitor.AHMonitor;
import com.taobao.diandian.util.AHLog;

import java.util.ArrayList;
import java.util.List;

public final class UpgradeMonitor {
    /**
     * A null buildNo is stored as an empty dimension, the other strings go in as given, and cost
     * becomes its decimal text.
     */
    public static void commitStat(String stage, boolean success, long cost, String errorCode, String errorMsg, String buildNo) {
        AHMStat stat = new AHMStat("update_instantpatch", "instantpatch");
        stat.addDimensionValue("toVersion", buildNo != null ? buildNo : "");
        stat.addDimensionValue("stage", stage);
        stat.addDimensionValue("success", success ? "true" : "false");
        stat.addDimensionValue("error_code", errorCode);
        stat.addDimensionValue("error_msg", errorMsg);
        stat.addMeasureValue("cost", String.valueOf(cost));
        AHMonitor.commitStat(stat);
    }

    /**
     * Maps stage to the event id, errorCode to the category, errorMsg to the value and buildNo to
     * the label, with no extId and with local printing on.
     */
    public static void log(String stage, String errorCode, String errorMsg, String buildNo) {
        logEventDefault(stage, errorCode, errorMsg, buildNo, null);
    }

    public static void logEventDefault(String eventId, String category, String action, String label, String extId) {
        logEvent(eventId, category, action, label, extId, true);
    }

    /**
     * extId is set only when non-empty; PlatformTinkerLog passes isPrintLog false, so its own
     * warnings and errors skip the local print here.
     */
    public static void logEvent(String eventId, String category, String value, String label, String extId, boolean isPrintLog) {
        AHMLog log = new AHMLog("TINKER", eventId, category, value);
        log.setInfo(label);
        if (!TextUtils.isEmpty(extId)) {
            log.setExtId(extId);
        }
        AHMonitor.log(log);
        if (isPrintLog ) {
            AHLog.Logi("Tinker.Log", eventId + " " + category + " " + extId + " " + value + " " + label);
        }
    }

    /**
     * A success commits without error fields, while a failure attaches errorCode and errorMsg
     * before committing.
     */
    public static void commitAlarm(String stage, boolean success, String errorCode, String errorMsg, String buildNo, long cost) {
        AHMAlarm alarm = new AHMAlarm("update_instantpatch", stage);
        alarm.addExtension("toVersion", buildNo);
        alarm.addExtension("cost", String.valueOf(cost));
        if (success) {
            AHMonitor.commitSuccess(alarm);
        } else {
            alarm.setErrorCode(errorCode);
            alarm.setErrorMsg(errorMsg);
            AHMonitor.commitFail(alarm);
        }
    }

    static {
        List<String> dimensions = new ArrayList<>();
        dimensions.add("toVersion");
        dimensions.add("stage");
        dimensions.add("success");
        dimensions.add("error_code");
        dimensions.add("error_msg");
        List<String> measures = new ArrayList<>();
        measures.add("cost");
        AHMonitor.register("update_instantpatch", "instantpatch", measures, dimensions);
    }
}
