/*
 * Holds the event names, page name and event ids for config-center tracking, and reports success
 * or failure counts to AppMonitor.
 */
package com.taobao.wswitch.util;

import com.alibaba.mtl.appmonitor.AppMonitor;

import mtopsdk.common.util.TBSdkLog;

public class UserTrackUtil {
    public static final String TBS_ARG1_XCMD = "SyncXcommandFromCdn";
    public static final String TBS_ARG1_REFER = "SyncReferFromCdn";
    public static final String TBS_ARG1_UPDATE_XCMD = "XcmdUpdateConfig";
    public static final String TBS_ARG1_UPDATE_SYNCONFIG = "SynconfigUpdateConfig";
    public static final String TBS_ARG1_SYNCONFIG = "SyncConfigsFromApi";
    public static final String TBS_ARG1_REGISTER_TOKEN = "RegisterToken";
    public static final String TBS_ARG1_SAVE_CONFIG_ERROR = "SaveConfigError";

    public static final String TBS_ARG1_PARSE_TOKEN_ERROR = "ParseTokenError";
    public static final String TBS_ARG1_PARSE_CONFIG_ERROR = "ParseConfigError";

    public static final String TBS_PAGE = "Page_ConfigCenter";
    public static final int TBS_EVENTID_SUCCESS = 66401;
    public static final int TBS_EVENTID_FAIL = 66402;


    /**
     * Commits a count of 1 under "configCenter" with the given monitor point and module; any
     * Throwable is caught and only logged, so tracking cannot break the caller.
     */
    public static void commitSuccess(String monitorPoint,String moudle){
        try{
            AppMonitor.Counter.commit("configCenter",monitorPoint,moudle,1);
        }catch (Throwable throwable){
            TBSdkLog.w("wswitch.UserTrackUtil","[commitSuccess]AppMonitor.Counter.commit failed");
        }
    }

    /**
     * Sends the same count of 1 as commitSuccess, so the two differ only in the monitor point and
     * module passed in.
     */
    public static void commitFail(String monitorPoint,String moudle,String error){
        try{
            AppMonitor.Counter.commit("configCenter",monitorPoint,moudle,1);
        }catch (Throwable throwable){
            TBSdkLog.w("wswitch.UserTrackUtil","[commitFail]AppMonitor.Counter.commit failed");
        }
    }

}
