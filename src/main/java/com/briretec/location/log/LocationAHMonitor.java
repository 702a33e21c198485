/*
 * Sends location-module events to AHMonitor, either as log entries stamped with a fixed domain,
 * business domain and action, or as success and failure alarms filed under the same domain. Each
 * alarm call is followed by a text log entry through monitorLog, so one commit yields both an
 * alarm and a log record.
 */
package com.briretec.location.log;

import androidx.annotation.Nullable;

import com.briretec.client.monitor.AHMAlarm;
import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;
import com.briretec.location.AhLocation;
import com.briretec.location._GdLocation;

public class LocationAHMonitor {
    /**
     * The log domain all logs fall under.
     */
    private static final String LOG_DOMAIN = "BASE";
    private static final String LOG_BIZ_DOMAIN = "location";
    private static final String LOG_ACTION = "AhLocation";
    private static final String TAG = "AHLocation";

    /**
     * Builds a fresh AHMLog on every call and passes the text through unchanged, null included,
     * before info is run on it.
     */
    public static void monitorLog(@Nullable String log) {
        AHMLog ahmLog = new AHMLog();
        ahmLog.domain = LOG_DOMAIN;
        ahmLog.bizDomain = LOG_BIZ_DOMAIN;
        ahmLog.action = LOG_ACTION;
        ahmLog.info = log;
        AHMonitor.log(ahmLog);
        info(log);
    }

    public static void commitSuccess(@Nullable String monitor) {
        AHMonitor.commitSuccess(new AHMAlarm(LOG_DOMAIN, monitor));
        monitorLog(String.format("commitSuccess->%s", monitor));
    }

    public static void commitFail(@Nullable String monitor) {
        AHMonitor.commitFail(new AHMAlarm(LOG_DOMAIN, monitor));
        monitorLog(String.format("commitFail->%s", monitor));
    }

    /**
     * The log text joins the three values with arrows, e.g. monitor "gps", code "12" and message
     * "timeout" give "gps-->12-->timeout".
     */
    public static void commitFail(@Nullable String monitor,String errorCode, String errorMsg) {
        AHMAlarm alarm = new AHMAlarm(LOG_DOMAIN, monitor);
        alarm.setErrorCode(errorCode);
        alarm.setErrorMsg(errorMsg);
        AHMonitor.commitFail(alarm);
        monitorLog(monitor + "-->" + errorCode+ "-->" + errorMsg);
    }

    /**
     * The process name is looked up through ProcessUtil only in debuggable builds; when
     * _GdLocation.mContext is null, a fixed note is appended in its place.
     */
    public static void info(String msg) {
        if (AhLocation.debuggable()) {
            if (_GdLocation.mContext != null) {
                msg = msg + "   " + ProcessUtil.getCurrentProcessName(_GdLocation.mContext);
            } else {
                msg = msg + "   context is null";
            }
        }
    }

}
