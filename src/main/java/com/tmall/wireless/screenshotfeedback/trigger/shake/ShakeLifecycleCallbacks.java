/*
 * Ties the shake listener to the activity in front. A resumed activity other than
 * ScreenShotActivity becomes FDShakeDetector.currentActivity and gets the shared listener
 * registered on the accelerometer. Any pause clears that activity and unregisters the listener, so
 * readings arrive only while an activity is resumed. Resuming ScreenShotActivity only sets the
 * pause flag.
 */
package com.tmall.wireless.screenshotfeedback.trigger.shake;

import android.app.Activity;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.tmall.wireless.screenshotfeedback.ScreenShotActivity;

class ShakeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null && activity.getComponentName().getClassName()
                .equalsIgnoreCase(ScreenShotActivity.CLASS_NAME)) {
            FDShakeDetector.pause();
        } else {
            FDShakeDetector.currentActivity = activity;

            if (FDShakeDetector.mEnable) {
                FDShakeDetector.resume();
                if (FDShakeDetector.sensorManager != null) {
                    // Unregistering first keeps a single registration of the shared listener if a
                    // resume arrives twice without a pause between.
                    FDShakeDetector.sensorManager
                            .unregisterListener(FDShakeDetector.sensorEventListener);

                    FDShakeDetector.sensorManager.registerListener(
                            FDShakeDetector.sensorEventListener,
                            FDShakeDetector.sensorManager
                                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared here and set again by the next resume of an activity other than
        // ScreenShotActivity. While it is null, the listener falls back to getFirstActivity.
        FDShakeDetector.currentActivity = null;
        if (FDShakeDetector.sensorManager != null) {
            FDShakeDetector.sensorManager
                    .unregisterListener(FDShakeDetector.sensorEventListener);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
