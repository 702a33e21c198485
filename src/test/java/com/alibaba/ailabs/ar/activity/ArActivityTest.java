package com.alibaba.ailabs.ar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.alibaba.ailabs.ar.R;
import com.alibaba.ailabs.ar.result.track.TrackResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The AR scan page's gates: the TOP key, then whether the AR engine reports itself ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArActivityTest {
    @Before
    public void topKey() {
        ArCameraApplication.setTopKey("k1");
        ArCameraApplication.setTopSecret("s1");
    }

    @Test
    public void engineNotReadyShowsNotSupportedAndCloses() {
        ArActivity activity = Robolectric.buildActivity(ArActivity.class).create().get();

        assertEquals("您的手机暂不支持AR扫描", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * The engine's JNI bindings are instrumented here: their library loads as a no-op and each native
     * answers its default, an engine that is ready and tracks nothing; the test then calls the
     * tracking callback as the engine would.
     */
    @Test
    @Config(instrumentedPackages = {"com.alibaba.ailabs.ar.service", "com.alibaba.aivex"})
    public void readyEngineScansAndStopsTheScanLineOnFirstTrack() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<ArActivity> controller = Robolectric.buildActivity(ArActivity.class).setup();
        ArActivity activity = controller.get();
        View scanLine = activity.findViewById(R.id.scan_line);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, scanLine.getVisibility());

        TrackResult result = new TrackResult();
        result.targetName = "5f2b7c0e9a1d4e3f8b6a2c4d1e0f9a8b";
        activity.onFirstTrackNFT(result);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.INVISIBLE, scanLine.getVisibility());
        controller.pause().stop().destroy();
    }
}
