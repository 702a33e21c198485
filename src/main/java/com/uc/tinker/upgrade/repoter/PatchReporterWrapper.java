/*
 * Extends Tinker's default patch reporter so each patch-synthesis callback runs the default
 * handling, reports to EventReporter and UpgradeMonitor, and then forwards to an optional attached
 * delegate. onPatchServiceStart captures the patch path and version from the service intent. The
 * failure callbacks record the latest error through resetErrorInfo. onPatchResult reads both to
 * tag the install statistic, the alarm and the log. Because these fields persist on the instance
 * between calls, the result report carries whichever failure was recorded most recently before it.
 */
package com.uc.tinker.upgrade.repoter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import com.uc.tinker.upgrade.stat.UpgradeMonitor;
import com.uc.tinker.upgrade.util.ExceptionCauseHelper;

import java.io.File;
import java.util.List;

public class PatchReporterWrapper extends DefaultPatchReporter {

    private static final String TAG = "Tinker.PatchReporterWrapper";

    /**
     * Delegate that receives each callback after local reporting; it is swapped by attach and
     * detach under the object lock.
     */
    private PatchReporter mPatchReporter = null;

    /**
     * 最后收到的错误action 用于Stat统计
     */
    private String lastErrorAction = "";
    /**
     * 最后收到的错误内容 用于Stat统计
     */
    private String lastErrorInfo = "";
    /**
     * 最后收到的错误扩展内容 用于日志
     */
    private String lastErrorExtInfo = "";
    /**
     * 当前补丁版本
     */
    private String patchVersion = "";
    /**
     * 当前补丁路径
     */
    private String patchPath = "";

    public PatchReporterWrapper(Context context) {
        super(context);
    }

    public synchronized void attach(PatchReporter patchReporter) {
        mPatchReporter = patchReporter;
    }

    public synchronized void detach() {
        mPatchReporter = null;
    }

    /**
     * 补丁合成服务开始了
     */
    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        // With a null intent, the path and version keep their previous values, and the start event
        // is still reported.
        if (intent != null) {
            patchPath = TinkerPatchService.getPatchPathExtra(intent);
            // The version is derived from the patch path and stamped on each later log line and on
            // the result statistic from this instance.
            patchVersion = ExceptionCauseHelper.getPatchVersion(patchPath);
        }

        EventReporter.patch(420);

        UpgradeMonitor.logEventDefault("INSTALL","onPatchServiceStart",
                "START","path=" + patchPath,patchVersion);
        if (mPatchReporter != null) {
            mPatchReporter.onPatchServiceStart(intent);
        }
    }

    /**
     * 补丁包中内容检查错误
     */
    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);

        // The string returned here becomes both the recorded error info and the log detail.
        String errorStr = EventReporter.patchCheckFail(errorCode);
        resetErrorInfo("onPatchPackageCheckFail", errorStr, "");

        UpgradeMonitor.logEventDefault("INSTALL","onPatchPackageCheckFail",
                "FAIL",errorStr,patchVersion);

        if (mPatchReporter != null) {
            mPatchReporter.onPatchPackageCheckFail(patchFile, errorCode);
        }
    }

    /**
     * 补丁版本比较出错
     */
    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldInfo, String patchMd5) {
        super.onPatchVersionCheckFail(patchFile, oldInfo, patchMd5);

        EventReporter.patch(430);

        // The error info is a fixed label, while the extra info holds "<old> to <new>" taken from
        // the stored patch info.
        resetErrorInfo("onPatchVersionCheckFail", "PATCH_VERSION_CHECK_FAIL",
                oldInfo.oldVersion + " to " + oldInfo.newVersion);

        UpgradeMonitor.logEventDefault("INSTALL","onPatchVersionCheckFail",
                "FAIL",
                oldInfo.toString() + " patch:" + patchMd5,patchVersion);

        if (mPatchReporter != null) {
            mPatchReporter.onPatchVersionCheckFail(patchFile, oldInfo, patchMd5);
        }
    }

    /**
     * 补丁文件解压出错
     */
    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);

        EventReporter.patchExtractFail(fileType);
        // The file name is embedded without separators, so a filename "a.so" records the info
        // "recovera.sofail".
        resetErrorInfo("onPatchTypeExtractFail", "recover" + filename + "fail", "fileType:" + fileType);

        // Logging for this failure is done by the helper, which can add details of a loaded
        // library file for type 5.
        printInfoWithExtractFail(filename, fileType);

        if (mPatchReporter != null) {
            mPatchReporter.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        }
    }

    /**
     * 补丁Dex优化失败
     */
    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable thr) {
        super.onPatchDexOptFail(patchFile, dexFiles, thr);

        EventReporter.patchDexOptFail(thr);
        // The cause text goes into the extra info, which is also the log detail below, while the
        // error info is just "exception".
        resetErrorInfo("onPatchDexOptFail", "exception",
                ExceptionCauseHelper.getCauseInfo(thr));

        UpgradeMonitor.logEventDefault("INSTALL","onPatchDexOptFail",
                "FAIL", lastErrorExtInfo,patchVersion);

        if (mPatchReporter != null) {
            mPatchReporter.onPatchDexOptFail(patchFile, dexFiles, thr);
        }
    }

    /**
     * 补丁合成结果
     */
    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);

        EventReporter.patchResult(cost, success);
        if (success) {
            // A success always commits "0" with empty info, whatever failure was recorded earlier.
            UpgradeMonitor.commitStat("install", true, cost, "0", "", patchVersion);
        } else {
            // A failure commits the last recorded action and info. If no failure callback has run
            // since construction, both are empty strings.
            UpgradeMonitor.commitStat("install", false, cost, lastErrorAction, lastErrorInfo, patchVersion);
        }

        // The alarm passes the last recorded error fields even when success is true.
        UpgradeMonitor.commitAlarm("patchResult",success,lastErrorAction,lastErrorInfo,patchVersion,cost);

        UpgradeMonitor.logEventDefault("INSTALL","onPatchResult",
                success ? "SUCCESS" : "FAIL",
                lastErrorAction + " " + lastErrorInfo,patchVersion);

        if (mPatchReporter != null) {
            mPatchReporter.onPatchResult(patchFile, success, cost);
        }
    }

    /**
     * 补丁信息损坏
     */
    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);

        EventReporter.patch(438);

        resetErrorInfo("onPatchInfoCorrupted", "PATCH_INFO_CORRUPTED",
                oldVersion + " to " + newVersion);

        UpgradeMonitor.logEventDefault("INSTALL","onPatchInfoCorrupted",
                "FAIL",oldVersion+"->"+newVersion,patchVersion);

        if (mPatchReporter != null) {
            mPatchReporter.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        }
    }

    /**
     * 补丁合成发生异常
     */
    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);

        EventReporter.patchException(e);
        resetErrorInfo("onPatchException", "exception",
                ExceptionCauseHelper.getCauseInfo(e));

        UpgradeMonitor.logEventDefault("INSTALL","onPatchException",
                "FAIL", lastErrorExtInfo,patchVersion);

        if (mPatchReporter != null) {
            mPatchReporter.onPatchException(patchFile, e);
        }
    }

    /**
     * All three fields are overwritten together, so action, info and extra info always come from
     * the same callback.
     */
    private void resetErrorInfo(String lastErrorAction, String lastErrorInfo, String lastErrorExtInfo) {
        this.lastErrorAction = lastErrorAction;
        this.lastErrorInfo = lastErrorInfo;
        this.lastErrorExtInfo = lastErrorExtInfo;
    }

    /**
     * Path of a library under the loaded patch's library directory, or null with no loaded patch.
     */
    private String loadedLibraryPath(String relativePath) {
        // A missing load result or library directory yields null, which the caller treats as
        // having no file to describe.
        TinkerLoadResult loadResult = Tinker.with(context).getTinkerLoadResultIfPresent();
        if (loadResult == null || loadResult.libraryDirectory == null) {
            return null;
        }
        // For example, "lib/arm64-v8a/x.so" resolves to "<libraryDirectory>/lib/arm64-v8a/x.so" as
        // an absolute path.
        return new File(loadResult.libraryDirectory, relativePath).getAbsolutePath();
    }

    private void printInfoWithExtractFail(String filename, int fileType) {
        // Any error while building the detail is printed and swallowed, so onPatchTypeExtractFail
        // still goes on to forward to the delegate.
        try {
            StringBuffer builder = new StringBuffer();
            builder.append("fileType:");
            builder.append(fileType);
            builder.append(";fileName:");
            builder.append(filename);
            // Only for file type 5 is the matching arm64-v8a library of the loaded patch looked up
            // and described; other types log just the type and name.
            if (fileType == 5) {
                builder.append(";customSoFile:");
                // 打印对应so文件的信息
                String lib = loadedLibraryPath("lib/arm64-v8a/" + filename);
                // With no loaded patch the path is null, leaving the ";customSoFile:" label with
                // nothing after it.
                if (!TextUtils.isEmpty(lib)) {
                    builder.append(generateFileInfo(new File(lib)));
                }
            }
            UpgradeMonitor.logEventDefault("INSTALL","onPatchTypeExtractFail",
                    "FAIL",builder.toString(),patchVersion);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "path:<p>", adding ";md5:<m>;len:<n>" when the file exists. A null file yields an
     * empty string, and a failure part-way appends the exception message to what was built so far.
     */
    private String generateFileInfo(File f) {
        StringBuffer builder = new StringBuffer();
        if (f != null) {
            try {
                builder.append("path:");
                builder.append(f.getPath());
                if (f.exists()) {
                    builder.append(";md5:");
                    builder.append(SharePatchFileUtil.getMD5(f));
                    builder.append(";len:");
                    builder.append(f.length());
                }
            } catch (Throwable e) {
                e.printStackTrace();
                builder.append(";exception:" + e.getMessage());
            }
        }
        return builder.toString();
    }
}
