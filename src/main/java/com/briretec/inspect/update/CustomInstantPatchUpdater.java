/*
 * Receives update callbacks for the key "instantpatch", logs the source and data, and forwards
 * both to the shared PatchUpdater instance.
 */
package com.briretec.inspect.update;

import com.alibaba.fastjson.JSONObject;
import com.taobao.diandian.util.AHLog;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.update.framework.UpdateLifeCycle;
import com.uc.tinker.upgrade.PatchUpdater;

public class CustomInstantPatchUpdater extends UpdateLifeCycle implements UpdateListener {

    public void onUpdate(boolean needUpdate, JSONObject updateInfo, String from) {
        AHLog.Logi("UpdateSdk.patch", "onUpdate:from=" + from + " data=" + updateInfo);
        PatchUpdater.getInstance().onPatchUpdate(updateInfo, from);
    }

    @Override
    public void patchProcessListener(PatchListener patchListener) {

    }
}
