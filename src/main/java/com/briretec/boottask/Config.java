/*
 * Process-wide static settings shared by the boot-task classes. Project sizes its thread pool from
 * the core thread count, and ExecuteMonitor reads the warning time, toast flag, context and
 * stat-ignore flag. The pool size is read when a project's first task is added, so later changes
 * reach only projects built after that.
 */
package com.briretec.boottask;

import android.content.Context;

import com.taobao.selvodor.GlobalConfig;

public class Config {

    public static boolean sDebug = GlobalConfig.isDebug();

    /**
     * The processor count capped at 4: 8 cores give 4, 2 cores give 2.
     */
    private static int sCoreThreadNum = Runtime.getRuntime().availableProcessors() > 4?4:Runtime.getRuntime().availableProcessors();

    /**
     * Threshold in milliseconds; ExecuteMonitor.record warns when a task's cost reaches it.
     */
    private static int sWarningTime = 400;

    private static boolean sShowToastToAlarm = false;

    /**
     * The warning toast is built with this context, so it has to be set before toasts are turned
     * on.
     */
    private static Context sContext = null;
    private static boolean sTaskAllInUIThread = false;
    private static boolean sIgnoreStat = false;

    public static int getCoreThreadNum() {
        return sCoreThreadNum;
    }

    public static void setCoreThreadNum(int coreThreadNum) {
        sCoreThreadNum = coreThreadNum;
    }

    public static int getWarningTime() {
        return sWarningTime;
    }

    public static void setWarningTime(int warningTime) {
        sWarningTime = warningTime;
    }

    public static boolean isShowToastToAlarm() {
        return sShowToastToAlarm;
    }

    public static void setShowToastToAlarm(boolean showToastToAlarm) {
        sShowToastToAlarm = showToastToAlarm;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setsContext(Context sContext) {
        Config.sContext = sContext;
    }

    public static void setTaskAllInUIThread(boolean sTaskAllInUIThread) {
        Config.sTaskAllInUIThread = sTaskAllInUIThread;
    }

    public static boolean isTaskAllInUIThread() {
        return sTaskAllInUIThread;
    }

    public static void setIgnoreStat(boolean sIgnoreStat) {
        Config.sIgnoreStat = sIgnoreStat;
    }

    public static boolean isIgnoreStat() {
        return sIgnoreStat;
    }
}
