package com.uc.tinker.upgrade;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.uc.tinker.upgrade.patchinfo.PatchInfo;
import com.uc.tinker.upgrade.stat.UpgradeMonitor;
import com.uc.tinker.upgrade.util.DebugToast;
import com.uc.tinker.upgrade.util.SharedPrefsHelper;

/**
 * Receives the instant-patch payload of the update SDK: a rollback cleans the installed patch, a
 * new patch version is downloaded and installed through TinkerUpgrader.
 */
public final class PatchUpdater {

    private static final PatchUpdater sInstance = new PatchUpdater();

    public static PatchUpdater getInstance() {
        return sInstance;
    }

    /**
     * A patch already effective, already downloading or without a url is skipped.
     */
    public void onPatchUpdate(JSONObject updateInfo, String from) {
        PatchInfo info = PatchInfo.fromJson(updateInfo);
        TinkerUpgrader upgrader = TinkerUpgrader.getInstance();
        if (info.rollback) {
            UpgradeMonitor.logEventDefault("INSTALL", "rollback", null, "from:" + from, null);
            TinkerInstaller.cleanPatch(upgrader.application);
            SharedPrefsHelper.putStringValue("tinker_updater_sdk", "tinkerpatch_effective_version", "");
            return;
        }
        if (TextUtils.isEmpty(info.patchUrl) || TinkerUpgrader.isDownloading(info.patchUrl)) {
            return;
        }
        String effective = SharedPrefsHelper.getStringValue("tinker_updater_sdk", "tinkerpatch_effective_version", "");
        if (info.patchVersion.equals(effective)) {
            return;
        }
        DebugToast.saveEffectiveFrom(from);
        upgrader.downloadPatch(info.patchVersion, info.patchUrl);
    }
}
