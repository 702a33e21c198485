/*
 * Turns foreground and background notifications into appIn and appOut tracking events. Each
 * callback is handed to ThreadManager.post(1, ...), and the fields here are updated inside those
 * runnables. On foreground it loads today's launch count, increments it and reports the current
 * and previous foreground times plus the time spent in the background. On background it stores the
 * elapsed-realtime mark for the next appIn, reports appOut with a description of the visible page
 * and then saves the launch count. Persistent values live in SharedPreferences under the SP_KEY_*
 * keys.
 */
package com.briretec.behavior.x.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.briretec.behavior.x.bean.BehaviorBean;
import com.briretec.behavior.x.config.ConfigManager;
import com.briretec.behavior.x.util.Utils;
import com.briretec.client.uitils.ThreadManager;
import com.briretec.client.usertrack.UserTrackHelper;
import com.taobao.diandian.util.AHLog;
import com.taobao.mobile.dipei.util.SharedPreferencesUtils;

/**
 * 应用前后台切换监听
 */
public class AppInOutObserver implements AppEventListener.Observer {
    private static final String TAG = "AppInOutObserver";
    private static final String SP_KEY_APP_LAUNCH_COUNT = "SP_KEY_APP_LAUNCH_COUNT";
    private static final String SP_KEY_CURRENT_DATE = "SP_KEY_CURRENT_DATE";
    private static final String SP_KEY_APP_IN_CURRENT_TIME = "SP_KEY_APP_IN_CURRENT_TIME";
    private static final String SP_KEY_APP_OUT_ELAPSED_REAL_TIME = "SP_KEY_APP_OUT_ELAPSED_REAL_TIME";
    /**
     * Today's launch count: reloaded from preferences on every foreground and saved on every
     * background.
     */
    private int launchCount = 0;
    /**
     * True until the first foreground runnable finishes; sent as "1" or "0" in the appIn event.
     */
    private boolean firstLaunch = true;
    private boolean firstQuit = true;
    /**
     * Foreground wall-clock time stored by the previous appIn, or 0 if none was stored; appOut
     * also reports it.
     */
    private long lastAppInTime = 0;
    /**
     * Kept after appIn so that appOut reports the foreground time of the same session.
     */
    private long appInTime = 0;
    /**
     * Set through AHBehaviorX.setCurrentFlutterPage; appOutEvent uses it in place of a fragment's
     * url argument.
     */
    private String currentFlutterPage;

    public void setCurrentFlutterPage(String currentFlutterPage) {
        this.currentFlutterPage = currentFlutterPage;
        AHLog.Logd(TAG, "setCurrentFlutterPage: " + this.currentFlutterPage);
    }

    @Override
    public void onBackground(final Activity activity) {
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                // Only logs here. The flag itself is sent inside appOutEvent, which reads it
                // before it is cleared below.
                if (firstQuit) {
                    AHLog.Loge(TAG, "first quit");
                }
                appOutEvent(activity);
                firstQuit = false;
                // Saved even when collection is off, so the next foreground reads back this count.
                SharedPreferencesUtils.setParam(activity.getApplicationContext(), SP_KEY_APP_LAUNCH_COUNT, launchCount);
            }
        });
    }

    @Override
    public void onForeground(final Activity activity) {
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                if (firstLaunch) {
                    AHLog.Loge(TAG, "first launch");
                }
                // Reloaded, and reset to 0 on a new day, before the increment, so the first
                // foreground of a day reports 1.
                launchCount = getLastLaunchCount(activity.getApplicationContext());
                launchCount++;
                appInEvent(activity);
                firstLaunch = false;
            }
        });
    }

    private void appInEvent(Activity activity) {
        // When collection is off, no timestamps are stored, so the next appIn compares against
        // older stored values.
        if (!ConfigManager.shouldCollect()) {
            return;
        }
        // Read before being overwritten with the current time, so the event carries both the
        // previous and the current foreground time.
        lastAppInTime = (long) SharedPreferencesUtils.getParam(activity.getApplicationContext(), SP_KEY_APP_IN_CURRENT_TIME, 0L);
        AHLog.Logd(TAG, "lastAppInTime: " + lastAppInTime);
        appInTime = System.currentTimeMillis();
        SharedPreferencesUtils.setParam(activity.getApplicationContext(), SP_KEY_APP_IN_CURRENT_TIME, appInTime);
        AHLog.Logd(TAG, "appInTime: " + appInTime);
        // Elapsed realtime stored at the last appOut; it defaults to 0, in which case d3 equals
        // the time since boot.
        Long elapsedLastTime = (long) SharedPreferencesUtils.getParam(activity.getApplicationContext(), SP_KEY_APP_OUT_ELAPSED_REAL_TIME, 0L);
        AHLog.Logd(TAG, "elapsedLastTime: " + elapsedLastTime);
        long elapsedTime = SystemClock.elapsedRealtime();
        AHLog.Logd(TAG, "elapsedTime: " + elapsedTime);
        // d1..d6 are appInTime, lastAppInTime, background duration, launch count and the
        // first-launch flag; d6 is empty and is left out of gokey. Example: a stored value of
        // 1000000 and a current value of 1060000 give d3 "60000", that is 60 s in the background.
        UserTrackHelper.custom("behavior", "appIn", null, null,
                BehaviorBean.getBehaviorData("alihospital_app.behavior.common.appIn", "tec", "appIn", "appIn",
                        String.valueOf(appInTime),
                        String.valueOf(lastAppInTime),
                        String.valueOf(elapsedTime - elapsedLastTime),
                        String.valueOf(launchCount),
                        firstLaunch ? "1" : "0",
                        ""));
    }

    private void appOutEvent(Activity activity) {
        if (!ConfigManager.shouldCollect()) {
            return;
        }
        long appOutTime = System.currentTimeMillis();
        long elapsedTime = SystemClock.elapsedRealtime();
        // Stored so that the next appIn can compute how long the app stayed in the background.
        SharedPreferencesUtils.setParam(activity.getApplicationContext(), SP_KEY_APP_OUT_ELAPSED_REAL_TIME, elapsedTime);
        StringBuilder intentBuilder = new StringBuilder();
        intentBuilder.append("Activity: " + activity.getClass().getName());
        Fragment fragment = Utils.getCurrentFragment(activity);
        if (fragment != null) {
            AHLog.Logd(TAG, "current fragment: " + fragment.getClass().getName());
            intentBuilder.append(", Fragment: " + fragment.getClass().getName());
        }
        Intent intent = activity.getIntent();
        AHLog.Loge(TAG, "intent: " + intent);
        if (intent != null) {
            // Route lookup order: the "RouteUrl" extra, then the "url" extra, then the current
            // fragment's "url" argument.
            String routeUrl = intent.getStringExtra("RouteUrl");
            AHLog.Logd(TAG, "intent: RouteUrl: " + routeUrl);
            if (TextUtils.isEmpty(routeUrl)) {
                routeUrl = intent.getStringExtra("url");
                AHLog.Logd(TAG, "intent: url: " + routeUrl);
            }
            // intent 中没有路由时，尝试从 fragment 的参数中读取
            if (TextUtils.isEmpty(routeUrl)) {
                if (fragment != null && fragment.getArguments() != null) {
                    AHLog.Loge(TAG, "fragment.getArguments(): " + fragment.getArguments());
                    routeUrl = fragment.getArguments().getString("url");
                    AHLog.Logd(TAG, "fragment.getArguments() url: " + routeUrl);
                    if (!TextUtils.isEmpty(routeUrl)) {
                        // Only when the fragment supplies a url and a Flutter page name has been
                        // set does that name replace the url.
                        if (!TextUtils.isEmpty(currentFlutterPage)) {
                            routeUrl = currentFlutterPage;
                            AHLog.Logd(TAG, "currentFlutterPage: " + routeUrl);
                        }
                    }
                }
            }
            // A route that is still null is appended as the text "null"; without an intent, no
            // route part is added.
            intentBuilder.append(", RouteUrl: " + routeUrl);
        }

        // d3 here is the wall-clock background time; d6 carries the page description built above.
        UserTrackHelper.custom("behavior", "appOut", null, null,
                BehaviorBean.getBehaviorData("alihospital_app.behavior.common.appOut", "tec", "appOut", "appOut",
                        String.valueOf(appInTime),
                        String.valueOf(lastAppInTime),
                        String.valueOf(appOutTime),
                        String.valueOf(launchCount),
                        firstQuit ? "1" : "0",
                        intentBuilder.toString()));
    }

    /**
     * 用于计算当天的 App 启动次数
     *
     * @return 返回当天的 App 启动次数
     */
    private int getLastLaunchCount(Context context) {
        // Compares the stored date string with today's date. On a mismatch, including the ""
        // default, the count is reset to 0 and today's date is stored.
        String curDate = Utils.getCurrentDate();
        AHLog.Logd(TAG, "curDate: " + curDate);
        Object spDate = SharedPreferencesUtils.getParam(context, SP_KEY_CURRENT_DATE, "");
        if (curDate.equals(spDate)) {
            // 如果是当天的日期，则读取本地次数
            return (int) SharedPreferencesUtils.getParam(context, SP_KEY_APP_LAUNCH_COUNT, 0);
        } else {
            // 如果不是当天的日期，重置次数，并且更新时间
            SharedPreferencesUtils.setParam(context, SP_KEY_APP_LAUNCH_COUNT, 0);
            SharedPreferencesUtils.setParam(context, SP_KEY_CURRENT_DATE, curDate);
            return 0;
        }
    }
}
