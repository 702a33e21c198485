/*
 * Picks the app key that matches GlobalConfig.APP_ENVIRONMENT; the daily environment has a key of
 * its own.
 */
package com.taobao.selvodor;

public class AppKeyHolder {

    private static final String sOnlineAppKey = "YOUR_ONLINE_APP_KEY";
    private static final String sPreviewAppKey = "YOUR_ONLINE_APP_KEY";
    private static final String sDailyAppKey = "YOUR_DAILY_APP_KEY";

    /**
     * Preview shares the online key. An environment not listed returns the empty string.
     */
    public static String getAppKey() {
        String appkey = "";
        // The environment is read on every call, so a later change to GlobalConfig.APP_ENVIRONMENT
        // changes the key that is returned.
        switch (GlobalConfig.APP_ENVIRONMENT) {
            case DAILY:
                appkey = sDailyAppKey;
                break;
            case PREVIEW:
            case ONLINE:
                appkey = sOnlineAppKey;
                break;
        }
        return appkey;
    }
}
