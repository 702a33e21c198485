/*
 * Starts the stored intent from the stored activity when run; both fields must be set before
 * running.
 */
package com.tmall.wireless.screenshotfeedback;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动Activity的Runnable。
 */

class StartActivityRunnable implements Runnable {

    Activity activity;
    Intent screenshotIntent;

    @Override
    public void run() {
        activity.startActivity(screenshotIntent);
    }
}
