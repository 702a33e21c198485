/*
 * Extends Tinker's default patch listener to log patch arrivals and to add acceptance checks after
 * the default one. onPatchReceived passes control to an attached listener when there is one, and
 * otherwise to the inherited flow. patchCheck chains the default check, a free-space and memory
 * check and a per-md5 failure limit, and returns the first non-zero code.
 */
package com.uc.tinker.upgrade.repoter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.uc.tinker.upgrade.stat.UpgradeMonitor;
import com.uc.tinker.upgrade.util.ExceptionCauseHelper;

import java.io.File;

public class PatchListenerWrapper extends DefaultPatchListener {

    private static final String TAG = "Tinker.PatchListenerWrapper";

    /**
     * 新补丁的磁盘空间剩余60M的限制
     */
    protected static final long NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN = 60 * 1024 * 1024;

    /**
     * The app's memory class in megabytes from ActivityManager, read once at construction and
     * reused by every patchCheck.
     */
    private final int maxMemory;

    /**
     * When set, this listener replaces the inherited onPatchReceived handling.
     */
    private PatchListener mPatchListener;
    public void attach(PatchListener patchListener){
        mPatchListener = patchListener;
    }
    public void detach(){
        mPatchListener = null;
    }

    public PatchListenerWrapper(Context context) {
        super(context);
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        maxMemory = activityManager.getMemoryClass();
        TinkerLog.i(TAG,"application maxMemory:" + maxMemory);
    }

    /**
     * 收到补丁时回调
     * @param patchPath 补丁包路径
     */
    @Override
    public int onPatchReceived(String patchPath){
        // 事件上报
        EventReporter.patch(440);
        UpgradeMonitor.log("INSTALL","onPatchReceived",
                null,"path:" + patchPath);
        // The receive event and log line are recorded whether or not a listener is attached.
        if (mPatchListener == null) {
            return super.onPatchReceived(patchPath);
        }
        return mPatchListener.onPatchReceived(patchPath);
    }

    /**
     * 检查收到的补丁包
     */
    @Override
    public int patchCheck(String path, String md5) {
        TinkerLog.i(TAG, "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(new File(path)));
        int res = super.patchCheck(path, md5);
        // Each later check runs only while the result is still 0, so the earliest failing code is
        // what gets returned.
        if(res == 0){
            res = ExceptionCauseHelper.checkSpaceAndMemory(NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN, maxMemory);
        }
        if(res == 0){
            SharedPreferences sp = context.getSharedPreferences(
                    "tinker_share_config", 4);
            // Failure counts are keyed by the patch md5 in the shared config, and a missing entry
            // counts as 0 tries.
            int tryCount = sp.getInt(md5, 0);
            // 补丁失败次数过多，不加载补丁更新
            if(tryCount >= 3){
                res = -23;
            }
        }

        if (res == 0) {
            EventReporter.patch(400);
        }

        UpgradeMonitor.log(TAG,"patchCheck",
                res == 0 ? "SUCCESS" : "FAIL",
                "path:" + path + ";patchMd5" + md5);
        return res;
    }

}
