package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ailabs.ar.result.track.TrackResult;
import com.alibaba.ailabs.ar.service.ARServiceControl;
import com.alipay.mobile.mascanengine.MaScanType;
import com.taobao.mobile.dipei.HuoyanActivity;
import com.taobao.selvodor.activity.ARActivity;
import com.taobao.selvodor.qcode.ScanHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The AR box scan: the combined scan page's switcher opens the AR page, whose first tracked box is looked up
 * by its marker id (mtop.briretec.ar.search.queryBarcodeByMarkerId) and answered to the scan's caller as a goods code.
 * The host's AR engine tracks nothing: the test calls the tracking callback as the engine would. On a phone without
 * the engine's library the page says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.GoodsInspector.class)
public class ArScanJobTest {
    private final String[] found = new String[2];

    @Test
    public void comboScanSwitchesToArWhoseTrackedBoxAnswersItsBarcode() throws Exception {
        Screens screens = Rig.start();
        ReflectionHelpers.setStaticField(ARServiceControl.class, "libraryReady", false);
        Activity unsupported = switchToAr(screens);
        assertEquals("您的手机暂不支持AR扫描", ShadowToast.getTextOfLatestToast());
        assertTrue(unsupported.isFinishing());
        assertNull(found[0]);

        ReflectionHelpers.setStaticField(ARServiceControl.class, "libraryReady", true);
        ARActivity ar = (ARActivity) switchToAr(screens);
        TrackResult box = new TrackResult();
        box.targetName = "5f2b7c0e9a1d4e3f8b6a2c4d1e0f9a8b";
        ar.onFirstTrackNFT(box);
        Rig.await(screens, () -> found[0] != null && ar.isFinishing());
        assertEquals("6900000000007", found[0]);
        assertEquals("PRODUCT", found[1]);
        assertTrue(ar.isFinishing());
    }

    /** The combined scan (code or box) as a caller starts it, switched to the box scan; the page opened. */
    private Activity switchToAr(Screens screens) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("security_guard_static_data", Context.MODE_PRIVATE).edit()
                .putString("extra_topkey", "k1").putString("extra_topsecret", "s1").commit();
        Rig.cameraSees("");
        ScanHelper.getInstance().scan(screens.top(), new ScanHelper.Callback() {
            @Override
            public void success(String code, MaScanType type) {
                found[0] = code;
                found[1] = String.valueOf(type);
            }

            @Override
            public void cancel() {
            }
        }, "combo");
        screens.settle();
        assertEquals(screens.describe(), HuoyanActivity.class, screens.top().getClass());
        Thread.sleep(1600);
        Rig.tapRow(screens, "识药盒");
        Activity ar = screens.started.get(screens.started.size() - 1);
        assertEquals(screens.describe(), ARActivity.class, ar.getClass());
        return ar;
    }
}
