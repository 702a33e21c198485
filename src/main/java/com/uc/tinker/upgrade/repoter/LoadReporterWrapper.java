/*
 * Extends Tinker's default load reporter with extra reporting and forwarding. Each load callback
 * first runs the inherited handling, then logs to UpgradeMonitor (most also send an EventReporter
 * event), and finally forwards the same arguments to an optional delegate set by attach. The
 * delegate is the only mutable state: attach and detach swap it under the object lock, and the
 * callbacks read it directly. onLoadResult also commits a success or failure alarm and queues a
 * one-shot idle-time check for whether a patch synthesis should be retried. checkAndCleanPatch and
 * retryPatch only log and defer to the base class, with no forwarding.
 */
package com.uc.tinker.upgrade.repoter;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.uc.tinker.upgrade.stat.UpgradeMonitor;
import com.uc.tinker.upgrade.util.DebugToast;
import com.uc.tinker.upgrade.util.ExceptionCauseHelper;
import com.uc.tinker.upgrade.util.SharedPrefsHelper;

import java.io.File;

public class LoadReporterWrapper extends DefaultLoadReporter {

    private static final String TAG = "Tinker.LoadReporterWrapper";

    /**
     * Optional delegate that receives each load callback after local reporting; while it is null,
     * nothing is forwarded.
     */
    private LoadReporter mLoadReporter = null;

    public LoadReporterWrapper(Context context) {
        super(context);
    }

    /**
     * Only one delegate is kept, so attaching replaces any previous one.
     */
    public synchronized void attach(LoadReporter loadReporter) {
        mLoadReporter = loadReporter;
    }

    public synchronized void detach() {
        mLoadReporter = null;
    }

    /**
     * 热修失败回调
     */
    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        // Base handling runs first, so the wrapper only adds reporting and forwarding on top of
        // the default behaviour.
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        EventReporter.patchReceiveFailed(errorCode);
        DebugToast.showScanToast("热修复失败 errorCode = " + errorCode);
        UpgradeMonitor.log(TAG,"onLoadPatchListenerReceiveFail",
                "FAIL",String.valueOf(errorCode));
        // Forwarding comes last, so the delegate sees each event only after it has been reported
        // locally.
        if (mLoadReporter != null) {
            mLoadReporter.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        }
    }

    /**
     * 补丁版本发生变化
     */
    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectory, String currentPatchName) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectory, currentPatchName);
        // This event is only logged, with no EventReporter call, and its detail reads "<old> to
        // <new>".
        UpgradeMonitor.log(TAG,"onLoadPatchVersionChanged",
                null,oldVersion + " to " + newVersion);
        if (mLoadReporter != null) {
            mLoadReporter.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectory, currentPatchName);
        }
    }

    @Override
    public void onLoadInterpret(int type, Throwable e) {
        super.onLoadInterpret(type, e);
        EventReporter.loadInterpretReport(type, e);
        // Type and cause are joined into a single detail string of the form
        // "type:<t>;exception:<cause>".
        UpgradeMonitor.log(TAG,"onLoadInterpret",
                "FAIL","type:" + type + ";exception:" + ExceptionCauseHelper.getCauseInfo(e));
        if (mLoadReporter != null) {
            mLoadReporter.onLoadInterpret(type, e);
        }
    }

    /**
     * 补丁文件未找到
     */
    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
        // Only the file type goes to EventReporter, so events can be grouped by the kind of file
        // that was missing.
        EventReporter.loadFileNotFound(fileType);
        UpgradeMonitor.log(TAG,"onLoadFileNotFound",
                "FAIL","fileType:" + fileType + "path:" + file.getAbsolutePath());
        if (mLoadReporter != null) {
            mLoadReporter.onLoadFileNotFound(file, fileType, isDirectory);
        }
    }

    /**
     * 文件md5校验失败
     */
    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        super.onLoadFileMd5Mismatch(file, fileType);
        EventReporter.loadFileMisMatch(fileType);
        UpgradeMonitor.log(TAG,"loadFileMisMatch",
                "FAIL","fileType:" + fileType + "path:" + file.getAbsolutePath());
        if (mLoadReporter != null) {
            mLoadReporter.onLoadFileMd5Mismatch(file, fileType);
        }
    }

    /**
     * 补丁信息文件损坏
     */
    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        // This event uses a fixed event code rather than one derived from the arguments.
        EventReporter.load(519);
        UpgradeMonitor.log(TAG,"onLoadPatchInfoCorrupted",
                "FAIL",oldVersion + " to " + newVersion + ";path:" + patchInfoFile.getAbsolutePath());
        if (mLoadReporter != null) {
            mLoadReporter.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        }
    }

    /**
     * 修复后的回调
     */
    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        super.onLoadResult(patchDirectory, loadCode, cost);
        // Only a load code of exactly 0 counts as success, and only then is the load cost reported
        // as an event.
        if (loadCode == 0) {
            EventReporter.loadSuccess(cost);
        }

        if (0 == loadCode) {
            // 修复成功则提交成功的上报
            String patchVersion = SharedPrefsHelper.getStringValue("tinker_updater_sdk", "tinkerpatch_effective_version", "0");
            UpgradeMonitor.log(TAG,"onLoadSuccess",
                    String.valueOf(loadCode),
                    "cost:" + cost + ";patchVersion:" + patchVersion + ";path:" + patchDirectory.getAbsolutePath()
                    + ";process:"+ShareTinkerInternals.getProcessName(this.context));
            UpgradeMonitor.commitAlarm("loadResult", true, "0", "", patchVersion, cost);
        } else {
            // 修复失败则提交失败的上报
            if(loadCode <= -4) {
                String patchVersion = SharedPrefsHelper.getStringValue("tinker_updater_sdk", "tinkerpatch_effective_version", "0");
                UpgradeMonitor.log(TAG, "onLoadFail",
                        String.valueOf(loadCode),
                        "cost:" + cost + ";patchVersion:" + patchVersion + ";path:" + patchDirectory.getAbsolutePath()
                        + ";process:" + ShareTinkerInternals.getProcessName(this.context));
                UpgradeMonitor.commitAlarm("loadResult", false, String.valueOf(loadCode), "", patchVersion, cost);
            }
        }

        // 空闲时检查是否需要重试合成补丁
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // UpgradePatchRetry decides whether a retry is due; a true result only adds an
                // event report here.
                boolean shouldRetry = UpgradePatchRetry.getInstance(LoadReporterWrapper.this.context).onPatchRetryLoad();
                if(shouldRetry){
                    EventReporter.load(544);
                }
                // Returning false removes the idle handler after one run, so each onLoadResult
                // call schedules exactly one check.
                return false;
            }
        });
        // 透传调用
        if (mLoadReporter != null) {
            mLoadReporter.onLoadResult(patchDirectory, loadCode, cost);
        }
    }

    /**
     * 加载发生了异常
     */
    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        EventReporter.loadException(e, errorCode);
        UpgradeMonitor.log(TAG,"onLoadException",
                "FAIL","errorCode:" + errorCode+ ";exception::"+ ExceptionCauseHelper.getCauseInfo(e));
        // 透传调用
        if (mLoadReporter != null) {
            mLoadReporter.onLoadException(e, errorCode);
        }
    }

    /**
     * 加载时补丁包检查失败
     */
    @Override
    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        super.onLoadPackageCheckFail(patchFile, errorCode);
        EventReporter.loadPackageCheckFail(errorCode);
        UpgradeMonitor.log(TAG,"onLoadPackageCheckFail",
                "FAIL","errorCode:" + errorCode + ";path::"+ patchFile.getAbsolutePath());
        // 透传调用
        if (mLoadReporter != null) {
            mLoadReporter.onLoadPackageCheckFail(patchFile, errorCode);
        }
    }

    @Override
    public void checkAndCleanPatch() {
        // The call is logged before the default clean-up runs, and it is not forwarded to the
        // delegate.
        UpgradeMonitor.log(TAG,"checkAndCleanPatch",
                null,null);
        super.checkAndCleanPatch();
    }

    @Override
    public boolean retryPatch() {
        // The base class's verdict is returned unchanged; the wrapper only logs the call.
        UpgradeMonitor.log(TAG,"retryPatch",
                null,null);
        return super.retryPatch();
    }


}
