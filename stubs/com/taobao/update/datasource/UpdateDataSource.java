/* Stand-in for the update SDK (outside code): the update source. A check (the user's, or a link from a scanned code)
 * reads the update payload as the check on startup does (UpdateSDK: the url in the system property update.url, or the
 * scanned link) and hands each section to the updater registered under its name. */
package com.taobao.update.datasource;

import com.taobao.update.UpdateSDK;
import com.taobao.update.framework.UpdateRuntime;

public class UpdateDataSource {
    private static final UpdateDataSource instance = new UpdateDataSource();

    public static UpdateDataSource getInstance() {
        return instance;
    }

    public void startUpdate(boolean background, boolean fromUser) {
        check(System.getProperty(UpdateSDK.URL_PROPERTY), fromUser ? "user" : "background");
    }

    public void addUpdateInfo(String url) {
        check(url, UpdateConstant.SCAN);
    }

    private static void check(final String url, final String from) {
        UpdateRuntime.execute(new Runnable() {
            @Override
            public void run() {
                UpdateSDK.checkUpdate(url, from);
            }
        });
    }
}
