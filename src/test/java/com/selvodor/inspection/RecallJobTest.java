/*
 * Starts the app as a logged-in drug inspector, opens the AR box page and feeds it one tracking
 * result, then checks that the recall dialog opens over it. Before the page opens, the test adds
 * values to the same SecurityGuard and Orange preference stores that Rig's App fills, here with
 * the recall switch turned on in the common config.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.taobao.selvodor.activity.ARActivity;
import com.taobao.selvodor.activity.RecallDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The recall dialog where the code opens it: the AR box page tracks a recalled box. The host's AR engine
 * tracks nothing, and the test calls the tracking callback as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.DrugInspector.class)
public class RecallJobTest {

    @Test
    public void trackedRecalledBoxOpensTheRecallDialog() {
        Screens screens = Rig.start();
        Context app = RuntimeEnvironment.getApplication();
        // These entries join the ones App.attachBaseContext stored, and commit writes them at
        // once, before the AR page is launched below.
        app.getSharedPreferences("security_guard_static_data", Context.MODE_PRIVATE).edit()
                .putString("extra_topkey", "k1").putString("extra_topsecret", "s1").commit();
        app.getSharedPreferences("orange_config", Context.MODE_PRIVATE).edit()
                .putString("common_config", "{\"selvodor_recall_switch\":\"true\"}").commit();
        // Screens.launch runs the page through setup and settles the looper, so the page is
        // resumed before the callback is fed.
        ARActivity ar = (ARActivity) screens.launch(ARActivity.class,
                new Intent(app, ARActivity.class).putExtra("_from_", 1));
        TrackResult box = new TrackResult();
        box.targetName = "7c1d9e2f4b6a8c0d2e4f6a8b0c1d3e5f";
        // Called directly on the activity, as the engine's first-track callback would be.
        ar.onFirstTrackNFT(box);
        // The dialog activity becomes top only because each settle inside await launches whatever
        // activity the app has started.
        Rig.await(screens, () -> screens.top() instanceof RecallDialogActivity);
        // The describe() message prints the screen tree if the top activity is wrong.
        assertEquals(screens.describe(), RecallDialogActivity.class, screens.top().getClass());
        assertNotNull(Screens.find(screens.screen(), "该批次已召回，请勿销售"));
        assertNotNull(Screens.find(screens.screen(), "扫描追溯码"));
    }
}
