/*
 * Debug and verbose logging gated by one static switch, which stays off until setLogSwitcher(true)
 * is called.
 */
package com.tmall.wireless.mui.utils;

import android.util.Log;

/**
 * 天猫Mui日志：由日志开关控制是否输出
 */
public class TMLog {

    private static boolean sLogOn = false;

    public static void setLogSwitcher(boolean on) {
        sLogOn = on;
    }

    public static boolean getLogStatus() {
        return sLogOn;
    }

    public static void Logd(String tag, String msg) {
        if (sLogOn) {
            // String.valueOf logs a null msg as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void Logv(String tag, String msg) {
        if (sLogOn) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
