/*
 * Asks HotPatchManager for new hot patches in the given group at time point 3, in the main process
 * only.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.diandian.util.TaoLog;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

public class HotPatchQueryLaunchTask extends LaunchTask {

    private String hotPatchGroup;

    {
        timePoint = 3;
    }

    public HotPatchQueryLaunchTask(String hotPatchGroup) {
        this.hotPatchGroup = hotPatchGroup;
    }

    @Override
    public void run(Application application) {
        try {
            HotPatchManager.getInstance().queryNewHotPatch(hotPatchGroup);
        } catch (Exception e) {
            TaoLog.Loge(TAG, "queryNewHotPatch exception:" + e);
        } catch (Throwable ee) {
            TaoLog.Loge(TAG, "queryNewHotPatch Throwable:" + ee);
        }
    }

}
