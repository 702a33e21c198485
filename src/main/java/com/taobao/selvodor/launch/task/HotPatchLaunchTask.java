/*
 * Applies hot patches in every process at time point 1: it initializes HotPatchManager with the
 * version name and TTID, starts it, then applies an InstantPatcher patch; exceptions are left to
 * runInternal.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.android.alibaba.ip.server.InstantPatcher;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.mobile.dipei.util.TaoHelper;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

public class HotPatchLaunchTask extends LaunchTask {

    {
        timePoint = 1;
        process = 2;
    }

    public HotPatchLaunchTask() {
    }

    @Override
    public void run(Application application) {
        HotPatchManager.getInstance().appendInit(application, TaoHelper.getVersionName(), GlobalConfig.getTTID(), null);
        HotPatchManager.getInstance().startHotPatch();

        InstantPatcher patcher = InstantPatcher.create(application);
        patcher.applyPatch();
    }
}
