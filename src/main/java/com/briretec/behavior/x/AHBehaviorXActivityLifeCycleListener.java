/*
 * Detects when the app moves between foreground and background by counting started activities that
 * are not on the black list. A start that raises the count from zero calls notifyForeground, and a
 * stop that brings it back to zero calls notifyBackground. The other callbacks only log. Android
 * delivers these callbacks on the main thread, which AppEventListener's notify methods require.
 */
package com.briretec.behavior.x;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.briretec.behavior.x.event.AppEventListener;
import com.taobao.diandian.util.AHLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Application 生命周期监听
 */
public class AHBehaviorXActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AHBXActivityLifeCycle";
    /**
     * Number of black-list-free activities started and not yet stopped; zero means the app is in
     * the background.
     */
    private int activityCount = 0;
    /**
     * Static, so every instance shares one black list. Entries must match getClass().getName(),
     * the fully qualified class name.
     */
    private static List<String> blackList = new ArrayList<>();

    public void addBlackList(String activityClassName) {
        blackList.add(activityClassName);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        AHLog.Logd(TAG, "onActivityCreated: " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AHLog.Logd(TAG, "onActivityStarted: " + activity);
        // Black-listed activities neither change the count nor trigger any event.
        if (blackList.contains(activity.getClass().getName())) {
            AHLog.Logd(TAG, "onActivityStarted activityInBlackList: " + activity);
            return;
        }
        // 处于后台返回前台时，需要埋入前台事件
        if (activityCount == 0) {
            AHLog.Loge(TAG, "app Foreground: " + activity);
            AppEventListener.instance().notifyForeground(activity);
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AHLog.Logd(TAG, "onActivityResumed: " + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AHLog.Logd(TAG, "onActivityPaused: " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AHLog.Logd(TAG, "onActivityStopped: " + activity);
        if (blackList.contains(activity.getClass().getName())) {
            AHLog.Logd(TAG, "onActivityStopped activityInBlackList: " + activity);
            return;
        }
        // Decremented before the check, so the stop that leaves no started activities is the one
        // that reports background.
        activityCount--;
        // 退到到后台之后，需要埋入后台事件
        if (activityCount == 0) {
            AHLog.Loge(TAG, "app Background: " + activity);
            AppEventListener.instance().notifyBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AHLog.Logd(TAG, "onActivitySaveInstanceState: " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AHLog.Logd(TAG, "onActivityDestroyed: " + activity);
    }
}
