/*
 * Turns accelerometer readings into a shake trigger. enable fetches the sensor and vibrator
 * services and registers ShakeLifecycleCallbacks, which registers the shared listener on resume
 * and removes it on pause. Those callbacks also keep currentActivity set to the activity in front.
 * The listener counts strong readings in a sliding time window; once enough gather, it vibrates
 * and opens the screenshot dialog on that activity, or on FeedbackOverallMgr's first activity when
 * none is set.
 */
package com.tmall.wireless.screenshotfeedback.trigger.shake;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.tmall.wireless.screenshotfeedback.FeedbackOverallMgr;

import java.util.ArrayList;

public class FDShakeDetector {
    static boolean mEnable = false;
    private static boolean mPause = false;
    static SensorManager sensorManager;
    static Activity currentActivity;
    private static Vibrator vibrator;
    /**
     * Defaults: 5 strong readings within 3000 ms, each with a computed speed of at least 3000.
     * setParams can replace all three at once.
     */
    private static long SHAKE_TIME = 3000;
    private static int SHAKE_SPEED = 3000;
    private static int SHAKE_COUNT = 5;

    static SensorEventListener sensorEventListener = new SensorEventListener() {
        // Previous reading and sampling state, kept inside the single static listener and shared
        // across every activity it is registered for.
        private float LastX, LastY, LastZ;
        private int mInterval = 50;
        private long LastTime;

        private ArrayList<Long> shakeTimeList = new ArrayList<Long>();

        @Override
        public void onSensorChanged(SensorEvent event) {

            // 摇一摇被暂停、屏蔽或数据无效
            if (mPause || !mEnable || (event == null) || (event.values == null)
                    || (event.values.length < 3)) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Readings less than 50 ms after the last accepted one are skipped.
            if (currentTime - LastTime < mInterval) {
                // 当前采样与上次采样间隔太短
                return;
            } else {
                LastTime = currentTime;
            }

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // The first accepted reading is compared with zeros, since the last values start at 0.
            float deltaX = x - LastX;
            float deltaY = y - LastY;
            float deltaZ = z - LastZ;

            LastX = x;
            LastY = y;
            LastZ = z;

            // Divides by the fixed 50 rather than the measured gap, so speed is 200 times the
            // change in acceleration. A change of (9, 12, 0) has magnitude 15, and 15 / 50 * 10000
            // = 3000, which just counts.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                    / mInterval
                    * 10000;
            if (speed >= SHAKE_SPEED) {
                shakeTimeList.add(currentTime);
            }

            ArrayList<Long> deleteList = new ArrayList<Long>();

            // 将一定时间之前的摇一摇移除
            for (Long time : shakeTimeList) {
                // A reading older than SHAKE_TIME leaves the window. For example, strong readings
                // at 0, 1000 and 3500 ms leave only 1000 and 3500 once the reading at 3500 is
                // handled.
                if (currentTime - time > SHAKE_TIME) {
                    deleteList.add(time);
                }
            }
            shakeTimeList.removeAll(deleteList);

            if (shakeTimeList.size() >= SHAKE_COUNT) {
                // Clearing the window means the next trigger needs SHAKE_COUNT fresh readings.
                shakeTimeList.clear();
                vibrator.vibrate(200);
                if (currentActivity == null) {
                    currentActivity = FeedbackOverallMgr.getInstance().getFirstActivity();
                }

                if (currentActivity != null) {
                    FeedbackOverallMgr.getInstance().showScreenShotDialog(currentActivity);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Takes the accelerometer and vibrator of the application and follows its activities; later
     * calls do nothing.
     */
    public static void enable(Application application) {
        if (mEnable) {
            return;
        }
        sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
        mEnable = true;
        application.registerActivityLifecycleCallbacks(new ShakeLifecycleCallbacks());
    }

    public static void setParams(long time, int speed, int count) {
        // The call is rejected as a whole unless all three values are positive and count is at
        // least two; there is no partial update.
        if (time > 0 && speed > 0 && count > 1) {
            SHAKE_TIME = time;
            SHAKE_SPEED = speed;
            SHAKE_COUNT = count;
        }
    }

    public static void pause() {
        mPause = true;
    }

    public static void resume() {
        mPause = false;
    }
}
