/*
 * Process-wide singleton that remembers the last Activity passed to setCurrentActivity through a
 * WeakReference, so the record never keeps that Activity alive. getCurrentActivity returns null
 * before the first set, or once that Activity has been garbage-collected.
 */
package com.taobao.selvodor.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class InspectionActivityManager {
    private static InspectionActivityManager sInstance = new InspectionActivityManager();
    private WeakReference<Activity> sCurrentActivityWeakRef;

    private InspectionActivityManager() {
    }

    public static InspectionActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (this.sCurrentActivityWeakRef != null) {
            currentActivity = this.sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.sCurrentActivityWeakRef = new WeakReference<>(activity);
    }
}
