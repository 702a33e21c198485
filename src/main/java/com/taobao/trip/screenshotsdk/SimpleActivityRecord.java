/*
 * Pairs an Activity with a paused flag, and both are set only by the constructor. The no-argument
 * constructor leaves the activity null and the flag false.
 */
package com.taobao.trip.screenshotsdk;

import android.app.Activity;

public class SimpleActivityRecord {

    public boolean isPause() {
        return isPause;
    }

    public Activity getActivity() {
        return activity;
    }

    private boolean isPause;
    private Activity activity;

    public SimpleActivityRecord(){

    }
    public SimpleActivityRecord(boolean pauseBoolean, Activity acticityObject) {
        isPause = pauseBoolean;
        activity = acticityObject;
    }
}
