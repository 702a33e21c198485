/*
 * APK updater registered under the key "main" that adds two hooks to the base updater. Before
 * logging an update, it compares the recorded target version with the installed one. On each
 * update callback, it stores the update info for APKUpdaterMonitor and then passes the call on.
 */
package com.briretec.inspect.update;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.diandian.util.AHLog;
import com.taobao.update.apk.ApkUpdater;
import com.taobao.update.apk.history.ApkUpdateHistory;
import com.taobao.update.apk.processor.NotifyCheckProcessor;
import com.taobao.update.utils.UpdateUtils;

public class CustomApkUpdater extends ApkUpdater {

    private static void checkAndResetUpdateRemindCount() {
        try {
            ApkUpdateHistory.Data data = ApkUpdateHistory.getData();
            if (data != null && !TextUtils.isEmpty(data.toVersion)) {
                // If the recorded target version differs from the running version name, an install
                // failure is logged and the notification record for that version is cleared. If
                // the versions are equal, an install-success stage is logged.
                if (!data.toVersion.equals(UpdateUtils.getVersionName())) {
                    AHLog.Loge("UpdateSdk.apk", "install fail");
                    NotifyCheckProcessor.NotificationRecordStorage.clear(data.toVersion);
                } else {
                    AHLog.Logi("UpdateSdk.apk", "install success");
                    APKUpdaterMonitor.stat(APKUpdaterMonitor.STAGE_INSTALL_SUCCESS, data.toVersion);
                }
            }
        } catch (Throwable e) {
            // Any failure in the check is printed and swallowed, so logUpdate still reaches the
            // base implementation.
            e.printStackTrace();
        }
    }

    @Override
    public void logUpdate() {
        checkAndResetUpdateRemindCount();
        super.logUpdate();
    }

    @Override
    public void onUpdate(boolean needUpdate, JSONObject updateInfo, String from) {
        AHLog.Logi("UpdateSdk.patch", "onUpdate:from=" + from + " data=" + updateInfo);
        // The info is stored before the base call, so stages logged during the base handling can
        // fall back to this version.
        APKUpdaterMonitor.setUpdateInfo(updateInfo);
        super.onUpdate(needUpdate, updateInfo, from);
    }
}
