/*
 * Keeps the latest update info and logs update stages together with a target version.
 * CustomApkUpdater stores the info, and UpdateConfirm and CustomApkUpdater report stages such as a
 * shown prompt or a finished install.
 */
package com.briretec.inspect.update;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.diandian.util.AHLog;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.utils.UpdateUtils;

public class APKUpdaterMonitor {
    private static final String TAG = "APKUpdaterMonitor";
    /**
     * Last update info converted from the JSON given to setUpdateInfo; it stays null until the
     * first update callback.
     */
    private static MainUpdateData mainUpdateData;

    private static final String MODULE_POINT = "h_main";
    private static final String MODULE = "h_update_main";
    public static final String STAGE_ALERT_NEW = "show_updater";
    public static final String STAGE_ALERT_INSTALL = "show_install";
    public static final String STAGE_CLICK_DOWNLOAD = "click_download";
    public static final String STAGE_CLICK_INSTALL = "click_install";
    public static final String STAGE_INSTALL_SUCCESS = "install_success";

    public static void setUpdateInfo(JSONObject data) {
        mainUpdateData = UpdateUtils.toJavaObject(data, MainUpdateData.class);
    }

    /**
     * 监控升级
     */
    public static void stat(String stage, String toVersion) {
        // When a caller passes no version (UpdateConfirm always passes null), the version from the
        // last stored update info is used instead. If no info is stored, the logged version stays
        // empty.
        if (TextUtils.isEmpty(toVersion) && mainUpdateData != null && mainUpdateData.version != null) {
            toVersion = mainUpdateData.version;
        }

        AHLog.Logd(TAG, "toVersion: " + toVersion + ", stage: " + stage);
    }

}
