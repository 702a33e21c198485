/*
 * Exercises the drug inspector's native home. It waits until the home shows the located district
 * and the empty-history text. It then scans a trace code with the home's scan button and gets
 * DrugDetailActivity for that drug. After going back, the code appears in the home's scan history.
 * Finally it sends back key presses straight to onKeyDown: the first leaves the home open and the
 * second finishes it.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.activity.DrugDetailActivity;
import com.taobao.selvodor.activity.PortalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The native home of a drug inspector: the located city, a scanned trace code, the history, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.DrugInspector.class)
public class PortalJobTest {

    @Test
    public void homeLocatesScansIntoTheHistoryAndExitsOnTwoBacks() throws Exception {
        Screens screens = Rig.start();
        PortalActivity home = (PortalActivity) screens.launch(PortalActivity.class, new Intent().setClassName(
                RuntimeEnvironment.getApplication(), "com.taobao.selvodor.activity.PortalActivity"));
        Rig.await(screens, () -> Screens.find(screens.screen(), "西湖区") != null);
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "暂无扫码记录"));

        // The camera's answer is set before the scan button is clicked, because the scan reads it
        // at that moment.
        Rig.cameraSees("81234560000000000001");
        home.findViewById(R.id.selvodor_inspection_home_scan_btn).performClick();
        Rig.await(screens, () -> Screens.find(screens.screen(), "阿莫西林胶囊") != null);
        assertEquals(screens.describe(), DrugDetailActivity.class, screens.top().getClass());
        Rig.back(screens);
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "81234560000000000001"));

        // The first back only arms the exit; the activity keeps running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back());
        assertFalse(home.isFinishing());
        // The second back follows with no clock advance in between and finishes the home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back());
        assertTrue(home.isFinishing());
    }

    /**
     * Makes a back key-down event that uses the current uptime for both the down time and the
     * event time, as a fresh single press.
     */
    private static KeyEvent back() {
        long now = SystemClock.uptimeMillis();
        return new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
    }
}
