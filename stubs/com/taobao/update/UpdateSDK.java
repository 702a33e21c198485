/* Stand-in for the update SDK (outside code). The update server is not rebuilt: this plain
 * stand-in keeps the settings, logs the calls and never reports an update. */
package com.taobao.update;

import android.util.Log;

public class UpdateSDK {
    private static final String TAG = "UpdateSDK";
    private UpdateBuilder builder;

    public UpdateSDK(UpdateBuilder builder) {
        this.builder = builder;
    }

    public void init(UpdateBuilder builder) {
        this.builder = builder;
        Log.i(TAG, "init: apk update " + builder.apkUpdate + ", check on startup " + builder.checkUpdateOnStartup
                + "; no update server here");
    }

    public void onExit() {
        Log.i(TAG, "onExit");
    }

    public void onBackground() {
        Log.i(TAG, "onBackground");
    }

    public void onForeground() {
        Log.i(TAG, "onForeground");
    }
}
