/* Stand-in for the update SDK (outside code): the apk updater. With no update server it is only
 * told of updates, and it logs them. */
package com.taobao.update.apk;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.UpdateListener;

public class ApkUpdater implements UpdateListener {
    private static final String TAG = "UpdateSdk.apk";

    public void logUpdate() {
        Log.i(TAG, "logUpdate");
    }

    @Override
    public void onUpdate(boolean needUpdate, JSONObject updateInfo, String from) {
        Log.i(TAG, "onUpdate needUpdate=" + needUpdate + " from=" + from);
    }
}
