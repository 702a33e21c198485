/*
 * Extends Tinker's upgrade patch so each tryPatch call is logged with a version looked up in
 * shared preferences. The call is then handed to an attached patch implementation, or to the
 * inherited upgrade logic when none is attached.
 */
package com.uc.tinker.upgrade.repoter;

import android.content.Context;

import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.service.PatchResult;
import com.uc.tinker.upgrade.stat.UpgradeMonitor;
import com.uc.tinker.upgrade.util.SharedPrefsHelper;

public class UpgradePatchProcessorWrapper extends UpgradePatch {

    private static final String TAG = "UpgradePatchProcessorWrapper";

    /**
     * Optional replacement for the inherited patch logic, read and written only under the object
     * lock.
     */
    private AbstractPatch mUpgradePatchInner = null;

    public synchronized void attach(AbstractPatch upgradePatchInner) {
        mUpgradePatchInner = upgradePatchInner;
    }

    public synchronized void detach() {
        mUpgradePatchInner = null;
    }

    @Override
    public boolean tryPatch(Context context, String tempPatchPath, PatchResult patchResult) {
        // The version is stored under the temporary patch path itself as the key, and defaults to
        // "0" when nothing was saved for that path.
        String patchVersion = SharedPrefsHelper.getStringValue("tinker_updater_sdk",tempPatchPath,"0");
        UpgradeMonitor.logEventDefault("INSTALL","tryPatch",
                null,"tempPatchPath:"+ tempPatchPath,patchVersion);
        final AbstractPatch upgradePatchInner;
        // The delegate is copied under the lock, so a concurrent detach cannot change it between
        // the null check and the call.
        synchronized (this) {
            upgradePatchInner = mUpgradePatchInner;
        }
        if (upgradePatchInner == null) {
            return super.tryPatch(context, tempPatchPath, patchResult);
        }
        return upgradePatchInner.tryPatch(context, tempPatchPath, patchResult);
    }
}
