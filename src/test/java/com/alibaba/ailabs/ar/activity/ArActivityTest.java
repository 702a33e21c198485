package com.alibaba.ailabs.ar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
}
