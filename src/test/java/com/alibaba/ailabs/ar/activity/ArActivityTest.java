/*
 * Checks two entry conditions of AR scanning. With an empty TOP key and secret, ArActivity is
 * already finishing right after create and shows no toast. TrackRunnable also accepts a crop
 * region that touches the frame's edge.
 */
package com.alibaba.ailabs.ar.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ailabs.ar.core.TrackRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The AR scan page's first gate: the TOP key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArActivityTest {
    @Test
    public void withoutTopKeyClosesAtOnce() {
        ArCameraApplication.setTopKey("");
        ArCameraApplication.setTopSecret("");
        ArActivity activity = Robolectric.buildActivity(ArActivity.class).create().get();

        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void regionAtTheFrameEdgeIsCropped() {
        TrackRunnable track = new TrackRunnable();
        track.setCropParam(0, 0, 2, 2, 1, 4, 4);
        // The buffer is sized as a 4x4 YUV 4:2:0 frame: 16 luma bytes plus 8 chroma bytes, 24 in
        // all.
        assertTrue(track.cropTrackFrame(new byte[4 * 4 * 3 / 2]));
    }
}
