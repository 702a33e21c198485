/*
 * Runs Tinker's patch-listener validation on a patch file without installing it. checkPatch takes
 * the file's MD5, passes the path and hash to the inherited patchCheck, then logs and returns the
 * resulting code. The activity here treats 0 as a valid package.
 */
package com.uc.tinker.upgrade.laboratory;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class PatchChecker extends DefaultPatchListener {
    private static final String TAG = "Tinker." + PatchChecker.class.getSimpleName();

    public PatchChecker(Context context) {
        super(context);
    }

    public final int checkPatch(String wildPatchPath) {
        final String patchMd5 = SharePatchFileUtil.getMD5(new File(wildPatchPath));
        int patchErrCode;
        patchErrCode = patchCheck(wildPatchPath, patchMd5);
        TinkerLog.i(TAG, "checkPatchPkg errCode:" + patchErrCode);
        return patchErrCode;
    }
}
