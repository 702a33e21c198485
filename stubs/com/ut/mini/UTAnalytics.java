/* Stand-in for the UT user-track SDK (outside code): no network; hits go to the default tracker, which logs them. */
package com.ut.mini;

import android.app.Application;
import android.content.Context;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker mDefaultTracker = new UTTracker();
    private IUTApplication mUTApplication;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    /** The stand-in has no WindVane bridge and no automatic page tracking to switch. */
    public static void setDisableWindvane(boolean disable) {
    }

    public synchronized void setAppApplicationInstance(Context application, IUTApplication utApplication) {
        mUTApplication = utApplication;
        mDefaultTracker.setLogEnable(utApplication != null && utApplication.isUTLogEnable());
        if (utApplication != null) {
            mDefaultTracker.setGlobalProperty("_appVersion", utApplication.getUTAppVersion());
            mDefaultTracker.setGlobalProperty("_channel", utApplication.getUTChannel());
        }
    }

    public synchronized boolean isInit() {
        return mUTApplication != null;
    }

    public UTTracker getDefaultTracker() {
        return mDefaultTracker;
    }

    public void turnOffAutoPageTrack() {
    }

    public void updateUserAccount(String nick, String userId) {
        updateUserAccount(nick, userId, null);
    }

    public void updateUserAccount(String nick, String userId, String uidDigest) {
        mDefaultTracker.setGlobalProperty("_nick", nick);
        mDefaultTracker.setGlobalProperty("_userId", userId);
    }
}
