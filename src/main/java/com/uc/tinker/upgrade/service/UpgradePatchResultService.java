/*
 * Handles the outcome of a Tinker patch run. It logs the result and schedules the patch service
 * process to be killed 30 seconds later. The patch version, stored in shared preferences under the
 * raw patch file path, is copied to the effective-version key on success, and the per-path entry
 * is overwritten either way. A debug toast reports the outcome.
 */
package com.uc.tinker.upgrade.service;

import android.os.Process;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.uc.tinker.upgrade.util.DebugToast;
import com.uc.tinker.upgrade.util.SharedPrefsHelper;
import com.briretec.client.uitils.ThreadManager;

import java.io.File;

public class UpgradePatchResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker." + UpgradePatchResultService.class.getSimpleName();

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result returns before the delayed kill is scheduled or any preference is touched.
        if (result == null) {
            TinkerLog.e(TAG, "DefaultTinkerResultService received null result!!!!");
            return;
        } else {
            TinkerLog.i(TAG, "DefaultTinkerResultService received a result:%s ", result.toString());
        }

        // The kill runs 30000 ms later, so the result handling below finishes first.
        ThreadManager.postDelayed(1, new Runnable() {
            @Override
            public void run() {
                TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
            }
        }, 30000L);

        // Falls back to "0" when nothing was stored for this path, so the toast then shows version
        // = 0.
        String verison = SharedPrefsHelper.getStringValue("tinker_updater_sdk", result.rawPatchFilePath, "0");
        String briefToast;
        if (result.isSuccess) {
            // 成功后将生效的版本号放入SP
            SharedPrefsHelper.putStringValue("tinker_updater_sdk", "tinkerpatch_effective_version", verison);

            deleteRawPatchFile(new File(result.rawPatchFilePath));

            // checkIfNeedKill is overridden below to return false, so this branch only logs.
            if (checkIfNeedKill(result)) {
                Process.killProcess(Process.myPid());
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
            briefToast = "热修复成功 version = " + verison;
        } else {
            briefToast = "热修复失败 version = " + verison;
        }

        // Overwritten with an empty string on both success and failure.
        SharedPrefsHelper.putStringValue("tinker_updater_sdk", result.rawPatchFilePath, "");
        DebugToast.showScanToast(briefToast);
        DebugToast.saveEffectiveFrom("");
    }

    @Override
    public void deleteRawPatchFile(File rawPatchFile) {
        super.deleteRawPatchFile(rawPatchFile);
    }

    @Override
    public boolean checkIfNeedKill(PatchResult result) {
        return false;
    }
}
