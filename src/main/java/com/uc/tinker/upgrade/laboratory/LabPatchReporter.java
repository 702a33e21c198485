/*
 * Records the most recent patch failure as a numeric code plus a readable message, which callers
 * can read from errno and errMsg or from toString after a patch attempt. Each failure callback
 * overwrites both fields, so only the last failure survives. The service-start, result and
 * exception callbacks leave the fields as they were.
 */
package com.uc.tinker.upgrade.laboratory;

import android.content.Intent;

import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

class LabPatchReporter implements PatchReporter {
    public static final String TAG = "Tinker." + LabPatchReporter.class.getSimpleName();

    /**
     * This is read when each instance initializes errno, so changing it affects only reporters
     * constructed afterwards.
     */
    public static int defaultErrno = -100;
    int errno = defaultErrno;
    String errMsg = "unknown";

    @Override
    public String toString() {
        return "LabPatchReporter{" +
                "errno=" + errno +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    @Override
    public void onPatchServiceStart(Intent intent) {

    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {

    }

    @Override
    public void onPatchPackageCheckFail(File file, int errorCode) {
        // The failure callbacks use codes -101 to -105, one per callback, so a reader can tell
        // which stage failed and tell any failure from the default of -100.
        errno = -101;
        errMsg = "onPatchPackageCheckFail, patchFile=" + file.getAbsolutePath() +
                ", errorCode:" + errorCode;
    }

    @Override
    public void onPatchVersionCheckFail(File file, SharePatchInfo sharePatchInfo, String s) {
        errno = -102;
        // Only the version string goes into the message; the file and the info object are not
        // recorded.
        errMsg = "onPatchVersionCheckFail, patchVersion:" + s;
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        errno = -103;
        errMsg = "onPatchTypeExtractFail, extractTo:" + extractTo.getAbsolutePath() +
                ", filename:" + filename + ", fileType:" + fileType;
    }

    @Override
    public void onPatchDexOptFail(File file, List<File> list, Throwable throwable) {
        errno = -104;
        errMsg = "onPatchDexOptFail, exception:" + throwable.toString();
    }

    @Override
    public void onPatchException(File file, Throwable throwable) {

    }

    @Override
    public void onPatchInfoCorrupted(File file, String srcPatchId, String destPatchId) {
        errno = -105;
        errMsg = "onPatchInfoCorrupted, oldVersion:" + srcPatchId + ", newVersion:" + destPatchId;
    }
}
