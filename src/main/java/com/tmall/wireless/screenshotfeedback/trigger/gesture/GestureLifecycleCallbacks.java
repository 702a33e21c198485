/*
 * Keeps the gesture overlay in step with the activity lifecycle. Resuming ScreenShotActivity
 * suspends detection, while resuming any other activity re-enables it and attaches an overlay if
 * none is there yet. Destroying an activity forgets its hash code, so that code does not block a
 * later activity.
 */
package com.tmall.wireless.screenshotfeedback.trigger.gesture;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.tmall.wireless.screenshotfeedback.ScreenShotActivity;

class GestureLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The class name is compared ignoring case. Any other resumed activity, including one
        // returning from the screenshot screen, re-enables detection.
        if (activity != null && activity.getComponentName().getClassName()
                .equalsIgnoreCase(ScreenShotActivity.CLASS_NAME)) {
            FDGestureDetector.pause();
        } else {
            if (FDGestureDetector.mEnable) {

                FDGestureDetector.resume();
                FDGestureDetector.attachGestureViewToActivity(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            Integer activityCode = activity.hashCode();
            if (FDGestureDetector.gestureAddedActivity.contains(activityCode)) {
                // activityCode is an Integer, so this calls remove(Object) and drops the matching
                // entry rather than the element at that index.
                FDGestureDetector.gestureAddedActivity.remove(activityCode);
                Log.d("gesturedev  ", "gestureAddedActivity remove" + activityCode);
            }
        }
    }
}
