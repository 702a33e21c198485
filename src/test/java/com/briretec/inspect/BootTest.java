/*
 * Boots from the launcher intent with the default application, taps consent on the privacy prompt,
 * then judges the boot by its own log lines. Each line starting with the task prefix is split on
 * commas into name, thread name, start time and cost, keyed by name. The checks cover the exact
 * task set, which tasks ran on the main thread, how many worker threads appeared, and that each
 * dependent task started no earlier than its dependency ended. Last, it checks what three of the
 * tasks installed.
 */
package com.briretec.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.briretec.debug_tools.DebugTools;
import com.briretec.inspect.crashrecovery.CrashHandler;
import com.briretec.inspect.launch.SplashActivity;
import com.briretec.inspect.task.DebugToolsConfigTask;
import com.briretec.inspect.windvane.AHInspectUrlRouterDelegate;
import com.selvodor.inspection.Screens;
import com.uc.alijkwebview.taobao.utils.UrlOpenerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The cold boot DAG behind the privacy barrier, as the boot's own statistics report it. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void coldBootRunsEveryTaskInOrderOnItsThreads() {
        // Provisions the app key on the application before the splash page launches, since the
        // boot starts from that launch.
        Screens.provisionAppKey(RuntimeEnvironment.getApplication());
        Screens screens = new Screens();
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // the privacy task is a barrier: nothing else starts before consent
        assertFalse(logged("Task [MtopInitTask] start"));
        screens.tap("同意");

        // the statistics name the project by its boot type
        assertTrue(logged("BootStatCallback: project COLD_NORMAL cost "));

        Map<String, String[]> stat = new HashMap<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("BootStatCallback: task ")) {
                // A line such as "BootStatCallback: task MtopInitTask,T,1200,35" gives f =
                // [MtopInitTask, T, 1200, 35]; a later line with the same name replaces the
                // earlier entry.
                String[] f = item.msg.substring("BootStatCallback: task ".length()).split(",");
                stat.put(f[0], f);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("PrivacyPolicyTask", "InitTMImageTask", "TLogInitTask", "ARouterTask",
                "MtopInitTask", "OrangeInitTask", "FlutterTask", "ScanInitTask", "HomeScreenTask", "WindVaneInitTask",
                "DebugToolsInitTask", "CrashHandleTask", "InitPush")), stat.keySet());
        // Tasks run on the main thread are recorded under the main looper's thread name, so that
        // name is the reference.
        String main = Looper.getMainLooper().getThread().getName();
        assertEquals(main, stat.get("PrivacyPolicyTask")[1]);
        assertEquals(main, stat.get("HomeScreenTask")[1]);
        Set<String> workers = new HashSet<>();
        for (String[] f : stat.values()) {
            if (!f[1].equals(main)) {
                workers.add(f[1]);
            }
        }
        // Every thread name other than the main one counts as a worker, and at most four distinct
        // ones may appear.
        assertTrue(workers.toString(), workers.size() <= 4);
        // Each pair is {dependent, dependency}.
        String[][] deps = {{"OrangeInitTask", "MtopInitTask"}, {"FlutterTask", "MtopInitTask"},
                {"HomeScreenTask", "ARouterTask"}, {"HomeScreenTask", "MtopInitTask"}, {"HomeScreenTask", "ScanInitTask"},
                {"DebugToolsInitTask", "MtopInitTask"}, {"CrashHandleTask", "TLogInitTask"}, {"InitPush", "HomeScreenTask"},
                {"MtopInitTask", "PrivacyPolicyTask"}};
        for (String[] d : deps) {
            // A dependent passes when its start is at or after the dependency's start plus cost; a
            // dependency starting at 100 with cost 40 ends at 140, so a dependent starting at 139
            // fails.
            long after = Long.parseLong(stat.get(d[0])[2]);
            long before = Long.parseLong(stat.get(d[1])[2]) + Long.parseLong(stat.get(d[1])[3]);
            assertTrue(d[0] + " began before " + d[1] + " ended", after >= before);
        }
        // what the tasks set up
        assertTrue(UrlOpenerRegistry.urlOpener instanceof AHInspectUrlRouterDelegate);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(DebugTools.getInstance().getConfig().getDebugToolsProvider() instanceof DebugToolsConfigTask.DebugToolsProvider);
    }

    /**
     * True when any captured log message contains the text anywhere, not only at its start.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(msg)) {
                return true;
            }
        }
        return false;
    }
}
