package com.taobao.selvodor.upgrade;

import com.alibaba.fastjson.JSONObject;
import com.taobao.diandian.util.AHLog;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.update.framework.UpdateLifeCycle;
import com.uc.tinker.upgrade.PatchUpdater;

/**
 * Bridges the update SDK to PatchUpdater: every update callback is logged with its source and passed on
 * unchanged. The patch listener hook does nothing.
 */
public class CustomInstantPatchUpdater extends UpdateLifeCycle implements UpdateListener {

    @Override
    public void patchProcessListener(PatchListener patchListener) {
    }

    @Override
    public void onUpdate(boolean isDiff, JSONObject result, String eventType) {
        AHLog.Logi("UpdateSdk.patch", "onUpdate:from=" + eventType + " data=" + result);
        PatchUpdater.getInstance().onPatchUpdate(result, eventType);
    }

}
