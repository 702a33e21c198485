/*
 * Holds the static switches for the press-gesture trigger. enable registers
 * GestureLifecycleCallbacks once, and those callbacks then call attachGestureViewToActivity and
 * pause/resume as activities come to the front. Each overlay reads the finger count and press time
 * when it is built and checks isValid on every touch, so pausing takes effect at once without
 * detaching any views.
 */
package com.tmall.wireless.screenshotfeedback.trigger.gesture;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FDGestureDetector {
    /**
     * Fixed at two fingers held for 600 ms, since nothing here changes them. Each
     * GestureFrameLayout copies them into its PressGesture at construction.
     */
    private static int mFingerCount = 2;
    private static int mLongPressTime = 600;
    static boolean mEnable = false;

    /**
     * Hash codes of activities that already carry an overlay, so each activity instance gets only
     * one. GestureLifecycleCallbacks removes an entry when its activity is destroyed.
     */
    static ArrayList<Integer> gestureAddedActivity = new ArrayList<Integer>();
    private static boolean mPause = false;

    public static int getFingerCount() {
        return mFingerCount;
    }

    public static int getLongPressTime() {
        return mLongPressTime;
    }

    public static boolean isValid() {
        return mEnable && !mPause;
    }

    /**
     * Puts the gesture overlay on each activity as it resumes; later calls do nothing.
     */
    public static void enable(Application application) {
        if (mEnable) {
            return;
        }
        mEnable = true;
        application.registerActivityLifecycleCallbacks(new GestureLifecycleCallbacks());
    }

    static void attachGestureViewToActivity(Activity activity) {
        if (!isActivitySupportGesture(activity)) {
            return;
        }
        Integer activityCode = activity.hashCode();
        if (gestureAddedActivity.contains(activityCode)) {

            return;
        }
        gestureAddedActivity.add(activityCode);
        Log.d("gesturedev  ", "gestureAddedActivity " + gestureAddedActivity.size()
                + " activityCode " + activityCode);
        // The two -1 values are MATCH_PARENT, so the overlay spans the whole content area on top
        // of the existing layout.
        activity.addContentView(new GestureFrameLayout(activity), new ViewGroup.LayoutParams(-1,
                -1));
    }

    /**
     * ActivityGroup 不附加 GestureFrameLayout
     */
    private static boolean isActivitySupportGesture(Activity activity) {
        boolean result = true;
        if (activity == null) {
            return false;
        }
        if (activity instanceof ActivityGroup) {
            result = false;
        }
        return result;
    }

    public static void pause() {
        mPause = true;
    }

    public static void resume() {
        mPause = false;
    }
}
