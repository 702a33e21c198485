/*
 * AHBehaviorX.trackRequest is called twice with the same arguments, before and after init, so only
 * init can explain its answer changing from false to true. A ResultActivity built from an empty
 * intent must then show the cancelled-authorisation toast and finish.
 */
package com.briretec.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.briretec.StartedApp;
import com.briretec.behavior.x.AHBehaviorX;
import com.selvodor.inspection.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Behaviour collection once set up, and the SSO result page (built once) on a cancelled authorisation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class BehaviorAndSsoPageTest {

    @Test
    public void requestsAreTrackedAfterInitAndACancelledSsoClosesItsPage() {
        StartedApp.start();
        // Before init the call reports false.
        assertFalse(AHBehaviorX.trackRequest("mtop.sys.newDeviceId", 120, "t1", "", "{}", 200, null));
        AHBehaviorX.init(RuntimeEnvironment.getApplication());
        assertTrue(AHBehaviorX.trackRequest("mtop.sys.newDeviceId", 120, "t1", "", "{}", 200, null));

        // The intent carries no extras, so there is no authorisation result for the page to read.
        Activity page = Robolectric.buildActivity(ResultActivity.class, new Intent()).setup().get();
        // getTextOfLatestToast returns the text of the toast shown most recently.
        assertEquals("手淘授权取消", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
