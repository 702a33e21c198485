/* Stand-in for the hot patch SDK (outside code), a runtime patcher that is not rebuilt: a patch handed
 * to it is logged and not applied. */
package com.taobao.updatecenter.hotpatch;

import android.util.Log;

import com.taobao.updatecenter.query.PatchInfo;

public class HotPatchManager {
    private static final String TAG = "HotPatchManager";
    private static final HotPatchManager instance = new HotPatchManager();

    public static HotPatchManager getInstance() {
        return instance;
    }

    public void dealPatchInfo(PatchInfo patchInfo, String from) {
        Log.i(TAG, "patch from " + from + " not applied, no hot patch engine here: " + patchInfo);
    }

    public void appendInit(android.app.Application application, String versionName, String ttid, String group) {
        Log.i(TAG, "hot patch init for " + versionName + " (" + ttid + ")");
    }

    public void startHotPatch() {
        Log.i(TAG, "no hot patch engine here: no patch started");
    }

    public void queryNewHotPatch(String group) {
        Log.i(TAG, "no hot patch engine here: no patch queried for " + group);
    }
}
