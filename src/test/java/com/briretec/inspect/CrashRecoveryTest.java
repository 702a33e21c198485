package com.briretec.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.briretec.StartedApp;
import com.briretec.inspect.crashrecovery.CrashHandleActivity;
import com.selvodor.inspection.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** A crash on the main thread reaches the handler that CrashHandleTask installs; "repair" clears by count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class CrashRecoveryTest {

    @Test
    public void repairClearsTheWebCacheOnceThenWipesTheData() throws Exception {
        Screens screens = StartedApp.start();
        Application app = RuntimeEnvironment.getApplication();
        File marker = new File(app.getCacheDir(), "marker");
        assertTrue(marker.createNewFile());

        for (int times = 1; times <= 2; times++) {
            crash(screens);
            assertEquals(times, app.getSharedPreferences("inspect_crash_recover", Context.MODE_PRIVATE).getInt("occurTimes", 0));
            assertEquals(CrashHandleActivity.class, screens.top().getClass());
            screens.tap("点击尝试修复");
            // once: the web cache only; twice: the data dir
            assertEquals(times == 1, marker.exists());
        }
    }

    /** The same fault each time, reported as the runtime reports an uncaught one. */
    private static void crash(Screens screens) {
        Throwable fault = null;
        try {
            Integer.parseInt("not a number");
        } catch (NumberFormatException e) {
            fault = e;
        }
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), fault);
        } catch (NullPointerException processWouldEnd) {
            // the chain ends at Tinker's handler, whose next one (the runtime's, ending the process) a test JVM lacks
        }
        screens.settle();
    }
}
