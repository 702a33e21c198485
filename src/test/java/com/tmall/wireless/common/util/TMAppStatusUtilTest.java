/*
 * Checks that TMAppStatusUtil broadcasts a switch to the foreground when activities become visible
 * and a switch to the background once the last one stops. A receiver records each action with its
 * common prefix removed. Two activities are started; stopping the first must leave only
 * "foreground", and stopping the second must add "background".
 */
package com.tmall.wireless.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The first visible activity and the last one to stop announce the app's switches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMAppStatusUtilTest {

    @Test
    public void announcesForegroundAndBackground() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(TMAppStatusUtil.ACTION_APP_SWITCH_TO_FOREGROUND);
        filter.addAction(TMAppStatusUtil.ACTION_APP_SWITCH_TO_BACKGROUND);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Removing the prefix leaves just "foreground" or "background".
                heard.add(intent.getAction().replace("com.tmall.wireless.action.app_switch_to_", ""));
            }
        }, filter);
        // The main-process check is asserted before init, so a failure there shows up separately
        // from the switch checks.
        assertTrue(TMProcessUtil.isInMainProcess(app));
        TMAppStatusUtil.init(app);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The second activity is still started, so stopping the first must not announce the
        // background.
        first.pause().stop();
        // Idling delivers the broadcasts queued on the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[foreground]", heard.toString());
        second.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[foreground, background]", heard.toString());
    }
}
