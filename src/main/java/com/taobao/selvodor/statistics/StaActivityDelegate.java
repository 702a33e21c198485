/*
 * Forwards activity lifecycle events to the statistics code: UT page appear and disappear for
 * IJKStaPage activities, exposure tracking for IJKExposure activities that enable it, enter and
 * leave entries in the monitor stream, and the click hook's resume, pause and destroy. It holds
 * one PageViewHookImpl, created in onActivityCreated and released in onActivityDestroyed.
 */
package com.taobao.selvodor.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.selvodor.base.IActivityDelegate;
import com.taobao.selvodor.monitor.ActivityMonitorInfo;
import com.taobao.selvodor.monitor.MonitorStreamManager;
import com.taobao.selvodor.utHelper.UTHelper;
import com.ut.mini.internal.UTTeamWork;

public class StaActivityDelegate implements IActivityDelegate<Activity> {

    private PageViewHookImpl mViewClickHook;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mViewClickHook = new PageViewHookImpl(activity);

        // Exposure tracking starts once, at creation, and only when the activity opts in.
        if (IJKExposure.class.isInstance(activity) && ((IJKExposure) activity).isExposureEnabled()) {
            UTTeamWork.getInstance().startExpoTrack(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (IJKStaPage.class.isInstance(activity)) {
            UTHelper.pageAppear((IJKStaPage) activity);
        }
        MonitorStreamManager.getInstance().addActivityMonitorInfo(ActivityMonitorInfo.ENTER, activity);

        if (mViewClickHook != null) {
            mViewClickHook.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (IJKStaPage.class.isInstance(activity)) {
            IJKStaPage page = (IJKStaPage) activity;
            // The page's spm is updated before the disappear event is committed.
            JKSpmUtil.updatePageSpm(page);
            UTHelper.pageDisAppear(page);
        }
        MonitorStreamManager.getInstance().addActivityMonitorInfo(ActivityMonitorInfo.LEAVE, activity);
        if (mViewClickHook != null) {
            mViewClickHook.onPause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mViewClickHook != null) {
            mViewClickHook.onDestroy();
        }
        // With the field nulled, the null checks in resume and pause skip the hook once the
        // activity is destroyed.
        mViewClickHook = null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

}
