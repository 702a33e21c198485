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

    /** A native crash soon after start: no patch was applied, so this is only logged. */
    public void setNativeCrashFlag() {
        Log.i(TAG, "native crash flag set");
    }

    public void setJavaCrashFlag(boolean inPatchCode) {
        Log.i(TAG, "java crash flag set, in patch code: " + inPatchCode);
    }

    /** No patch is kept here, so there is none to clean. */
    public void cleanPatchs(boolean all) {
        Log.i(TAG, "clean patches (all: " + all + "): none applied");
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
