/*
 * Holds one Activity enter or leave record and renders it as a single behavior log line.
 */
package com.taobao.selvodor.monitor;

/**
 * Activity监控信息结构
 * 包括Activity的类名、hash Code、生命周期类型
 */
public class ActivityMonitorInfo extends BaseMonitorInfo {
    //Activity进入或退出
    public int type = ENTER;
    public String activityName;
    // Activity的hashcode
    public String activityHash;
    // Activity携带的Bundle
    public String bundleStr;
    public static int ENTER = 0;
    public static int LEAVE = 1;
    public static String ENTER_STR = "｜[进入]｜";
    public static String LEAVE_STR = "｜[退出]｜";

    @Override
    public String toString() {
        // Any type value other than ENTER prints the leave marker, so an unknown type reads as
        // leaving.
        String typeStr = (type == ENTER ? ENTER_STR : LEAVE_STR);
        return "[behavior]|" + timeStr + typeStr + "[" + activityName + "@" + activityHash + "]|[" + bundleStr + "]";
    }
}
