/* Stand-in for the update SDK (outside code): the update source, named here as a logger key. There is
 * no update server: a check or an update link from a scanned code is logged and never yields an
 * update. */
package com.taobao.update.datasource;

import android.util.Log;

public class UpdateDataSource {
    private static final String TAG = "UpdateDataSource";
    private static final UpdateDataSource instance = new UpdateDataSource();

    public static UpdateDataSource getInstance() {
        return instance;
    }

    public void startUpdate(boolean background, boolean fromUser) {
        Log.i(TAG, "startUpdate background=" + background + " fromUser=" + fromUser + ": no update server here, no update");
    }

    public void addUpdateInfo(String url) {
        Log.i(TAG, "addUpdateInfo " + url + ": no update server here, nothing to apply");
    }
}
