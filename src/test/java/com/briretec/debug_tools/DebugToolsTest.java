/*
 * Starts the app, opens the debug tools' main page and walks through it: each entry label must be
 * on screen, the environment page changes the selected environment, and the device-info page's
 * list is read. Screens keeps the activity stack, so a tap leaves the opened page on top and
 * finishing it brings the main page back. The debug flags are checked last, after both pages have
 * run.
 */
package com.briretec.debug_tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.briretec.StartedApp;
import com.briretec.debug_tools.activity.TestMainActivity;
import com.briretec.debug_tools.kit.dev.DevSimpleSettingActivity;
import com.briretec.debug_tools.kit.devinfo.DeviceInfoActivity;
import com.briretec.debug_tools.tools.DeveloperManager;
import com.selvodor.inspection.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The debug tools as DebugToolsConfigTask sets them up at the start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class DebugToolsTest {

    @Test
    public void entriesEnvironmentListAndDeviceInfo() {
        Screens screens = StartedApp.start();
        screens.launch(TestMainActivity.class, new Intent());
        for (String entry : new String[]{"应用信息", "环境设置", "测试页面", "原Debug入口", "ShareSDK调试"}) {
            // The failure message carries the current screen description, so a missing label can
            // be read off the report.
            assertNotNull(entry + "\n" + screens.describe(), Screens.find(screens.screen(), entry));
        }
        // the environment list of R.array.evn_array, the stored position selected; a choice is stored
        screens.tap("环境设置");
        assertEquals(DevSimpleSettingActivity.class, screens.top().getClass());
        Spinner envs = screens.top().findViewById(R.id.spinner_biz_evn);
        // Four environments, with position 0 showing release; selecting position 1 and settling
        // lets the spinner's listener store the choice before DeveloperManager is read.
        assertEquals(4, envs.getCount());
        assertEquals("release", envs.getSelectedItem());
        envs.setSelection(1);
        screens.settle();
        assertEquals(1, DeveloperManager.getInstance().getBizEnvPosition());
        // Finishing the page brings the main page back on top, so the next tap can find its label.
        screens.top().finish();
        // the device info lines that the task gives
        screens.tap("应用信息");
        assertEquals(DeviceInfoActivity.class, screens.top().getClass());
        ListView lines = screens.top().findViewById(R.id.lv_device);
        // The device-info rows arrive after a delay, so the loop settles until the list has rows
        // or five seconds pass; ten rows are then expected.
        long deadline = System.currentTimeMillis() + 5000;
        while (lines.getCount() == 0 && System.currentTimeMillis() < deadline) {
            screens.settle();
        }
        assertEquals(10, lines.getCount());
        assertTrue(screens.describe(), screens.describe().contains("1.4.0.1"));
        // the global debug flag follows the config's debug flag, which the task leaves unset
        assertFalse(DebugTools.getInstance().getConfig().isDebug());
        assertFalse(DebugTools.isDebug);
    }
}
