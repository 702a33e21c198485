/*
 * Answers whether a user action is happening for the first time, either since installation or
 * since login. The installation check combines a private SharedPreferences file, which persists a
 * false flag per action key, with an in-process map, so within one process only the first call for
 * each action can return true. The login check uses only an in-memory map, which clear empties so
 * counting starts over.
 */
package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 判断用户特定操作是否为第一次操作
 */
public class FirstTimeUtil {
    public enum FirstTimeAction {
        WITHDRAW_MESSAGE("ChattingFragment_WithdrawMessage"),
        HW_PUSH_CLICK("NoPage_HwPushClick"), //Huawei rom点击通知栏的监控
        HW_PUSH_OPEN_SETTING("NoPage_HwOpenPushSetting"), //Huawei rom关闭通知栏后跳转设置页面的监控
        HW_EMUI_MONITOR("NoPage_HwEMUIMonitor"),//获取华为EMUI信息后上传的监控
        AUDIO2TEXT_ON("NoPage_Audio2Text_On"),
        AUDIO2TEXT_OFF("NoPage_Audio2Text_Off"),
        AUDIO2TEXT_GUIDE("NoPage_Audio2Text_Guide"),
        CHAT_ROBOT_REC_MODIFY("ChatRobotRecModify"),
        SELECT_TRIBE_AT_MEMBER("SelectTribeMember_AtMember");

        /**
         * Key under which the action is stored in both maps and in the preferences file.
         */
        public String mAction;

        FirstTimeAction(final String action) {
            mAction = action;
        }
    }

    private static SharedPreferences sSharedPreferences;

    private static Map<String, Boolean> sFirstTimeAfterInstallationMap = new HashMap<>();

    /**
     * 判断是否安装后第一次进行的操作，同一进程内只有第一次调用可能返回true
     */
    public static boolean isFirstTimeAfterInstallation(FirstTimeAction action) {
        // A repeated call in the same process returns false without touching preferences.
        if (sFirstTimeAfterInstallationMap.containsKey(action.mAction)) {
            return false;
        }
        // Defaults to true when the key has never been written, which makes the first call after
        // install report true.
        boolean isFirstTime = getSharedPreferences().getBoolean(action.mAction, true);
        // False is written only when the key is absent, so the next process reads false. apply
        // writes asynchronously, and the in-memory map covers the rest of this process.
        if (!getSharedPreferences().contains(action.mAction)) {
            getSharedPreferences().edit().putBoolean(action.mAction, false).apply();
        }
        sFirstTimeAfterInstallationMap.put(action.mAction, false);

        return isFirstTime;
    }

    private static Map<String, Boolean> sFirstTimeAfterLoginMap = new HashMap<>();

    /**
     * 判断账号登录期间的第一次操作
     */
    public static boolean isFirstTimeAfterLogin(FirstTimeAction action) {
        // The first call per action after startup or clear returns true and records the key. Every
        // later call returns false.
        if (!sFirstTimeAfterLoginMap.containsKey(action.mAction)) {
            sFirstTimeAfterLoginMap.put(action.mAction, false);
            return true;
        }
        return false;
    }

    /**
     * 清除各个操作第一次操作标识数据，重新计算
     */
    public static void clear() {
        // Only the login map is cleared. The installation map and the preferences file keep their
        // state.
        sFirstTimeAfterLoginMap.clear();
    }

    public static SharedPreferences getSharedPreferences() {
        // Opened lazily from the application on first use and reused afterwards.
        if (sSharedPreferences == null) {
            sSharedPreferences = SysUtil.getApplication().getSharedPreferences("FirstTimeUtil", Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }
}
