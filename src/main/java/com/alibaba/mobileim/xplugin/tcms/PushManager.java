/*
 * Static facade over TcmsOperWrapper for push settings, with two flags (whether XPush is enabled
 * and whether the app relies on it) cached in static fields and mirrored into the "XPushConfigs"
 * preferences. Setters write the preference and the field; getters re-read the preference, using
 * the field only as the fallback default. The notification-config methods record each notify id in
 * a shared set before forwarding to the wrapper. That set is handed to package code through
 * getNotifyIdSet. On MIUI devices the sound and vibrate switches also overwrite the rely-on-XPush
 * flag.
 */
package com.alibaba.mobileim.xplugin.tcms;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.PushListener;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.MIUICheckUtil;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private static final String TAG = "PushManager";

    private static final String XPUSH_CONFIG = "XPushConfigs";

    /**
     * Both flags start true and serve as defaults until a value has been saved to preferences.
     */
    private static boolean relyOnXPush = true;
    private static boolean xpushEnable = true;

    /**
     * Gathers every notify id passed to either initNotificationConfigs overload; being a set, a
     * repeated id is stored once.
     */
    private static Set<Integer> notifyIdSet = new HashSet<Integer>();


    public static void addPushListener(PushListener pushListener) {
        TcmsOperWrapper.addPushListener(pushListener);
    }

    public static void enableXPush(boolean enableXPush) {
        WxLog.d(TAG, "enableXPush:" + enableXPush);
        xpushEnable = enableXPush;
        // The choice is persisted first, so isXPushEnable returns it even after the static field
        // is reset by a process restart.
        IMPrefsTools.getPreferences(SysUtil.sApp, XPUSH_CONFIG).edit().putBoolean("enableXPush", enableXPush).apply();
        if(!xpushEnable){
            TcmsOperWrapper.getInstance().disablePush();
        }else{
            TcmsOperWrapper.getInstance().enablePush();
        }
    }

    public static void enableHWPush(boolean enableHWPush) {
        WxLog.d(TAG, "enableHWPush:" + enableHWPush);
        TcmsOperWrapper.getInstance().enableHWPush(enableHWPush);
    }

    public static void enableXMPush(boolean enableXMPush) {
        WxLog.d(TAG, "enableXMPush:" + enableXMPush);
        TcmsOperWrapper.getInstance().enableXMPush(enableXMPush);
    }

    public static boolean isXPushEnable() {
        // This logs the cached value before the preference is re-read, so the logged and returned
        // values can differ.
        WxLog.d(TAG, "isXPushEnable:" + xpushEnable);
        // A stored preference always wins over the in-memory field, which only matters when the
        // key was never written.
        xpushEnable = IMPrefsTools.getPreferences(SysUtil.sApp, XPUSH_CONFIG).getBoolean("enableXPush", xpushEnable);
        return xpushEnable;
    }

    public static void setRelyOnXPush(boolean relyOnXPush) {
        WxLog.d(TAG, "setRelyOnXPush:" + relyOnXPush);
        IMPrefsTools.getPreferences(SysUtil.sApp, XPUSH_CONFIG).edit().putBoolean("relyOnXPush", relyOnXPush).apply();
        PushManager.relyOnXPush = relyOnXPush;
    }

    public static boolean isRelyOnXPush() {
        WxLog.d(TAG, "isRelyOnXPush:" + relyOnXPush);
        relyOnXPush = IMPrefsTools.getPreferences(SysUtil.sApp, XPUSH_CONFIG).getBoolean("relyOnXPush", relyOnXPush);
        return relyOnXPush;
    }

    public static void initNotificationConfigs(int notifyId, int smallIconId) {
        notifyIdSet.add(notifyId);
        TcmsOperWrapper.initNotificationConfigs(notifyId, smallIconId);
    }

    public static void initNotificationConfigs(int notifyId, String tickerText) {
        notifyIdSet.add(notifyId);
        // A null ticker is sent to the wrapper as an empty string.
        TcmsOperWrapper.initNotificationConfigs(notifyId, tickerText == null ? "" : tickerText);
    }

    public static void needSound(boolean playSound) {
        if (MIUICheckUtil.isMIUI()) {
            // Only on MIUI the sound choice also becomes relyOnXPush, and needVibrate does the
            // same, so needSound(true) followed by needVibrate(false) leaves it false: the last
            // call wins.
            setRelyOnXPush(playSound);
        }
        TcmsOperWrapper.needSound(playSound);
    }

    public static void needVibrate(boolean vibrate) {
        if (MIUICheckUtil.isMIUI()) {
            setRelyOnXPush(vibrate);
        }
        TcmsOperWrapper.needVibrate(vibrate);
    }

    public static void setNotDisturbTime(int notDisturbGmtHourBegin, int notDisturbGmtHourEnd, int notDisturbLocalHourBegin, int notDisturbLocalHourEnd) {
        TcmsOperWrapper.setNotDisturbTime(notDisturbGmtHourBegin, notDisturbGmtHourEnd, notDisturbLocalHourBegin, notDisturbLocalHourEnd);
    }

    /**
     * Package-private access that returns the live set itself, so callers see ids added later.
     */
    static Set<Integer> getNotifyIdSet() {
        return notifyIdSet;
    }
}
