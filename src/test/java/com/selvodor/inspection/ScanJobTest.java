/*
 * Starts the goods inspector's app, opens the portal, and checks two ways into scanning. A blank
 * camera frame keeps the scan page without a code, so its goods tip can be checked. A second frame
 * holding a 20-digit code is then read through ScanHelper, and the test checks the show page URL
 * that BrowserActivity is given.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.activity.PortalActivity;
import com.taobao.selvodor.activity.ScanCodeActivity;
import com.taobao.selvodor.qcode.ScanHelper;
import com.taobao.selvodor.webview.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The scan page's goods tip, and a scanned medicine code routed through ScanHandleActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.GoodsInspector.class)
public class ScanJobTest {

    @Test
    public void scanPageTipsGoodsAndMedicineCodeOpensItsShowPage() throws Exception {
        Screens screens = Rig.start();
        // The portal is launched by its class name on an explicit intent; the boot in Rig.start
        // may stop at a web page instead.
        PortalActivity home = (PortalActivity) screens.launch(PortalActivity.class, new Intent().setClassName(
                RuntimeEnvironment.getApplication(), "com.taobao.selvodor.activity.PortalActivity"));
        // Waits for the portal's region text before the scan button is used.
        Rig.await(screens, () -> Screens.find(screens.screen(), "西湖区") != null);
        // An empty code makes cameraSees write a blank 600x200 frame, which holds no code to read.
        Rig.cameraSees("");
        home.findViewById(R.id.selvodor_inspection_home_scan_btn).performClick();
        Rig.await(screens, () -> screens.top() instanceof ScanCodeActivity);
        assertEquals(ScanCodeActivity.class, screens.top().getClass());
        assertNotNull(Screens.find(screens.screen(), "请将商品条码放入框内，即可自动扫描"));
        // Finishes the scan page and resumes the portal, so home is again the current screen for
        // the second scan.
        Rig.back(screens);

        // 20 digits, not 13, so cameraSees encodes this as Code 128.
        Rig.cameraSees("81234560000000000001");
        ScanHelper.getInstance().scan(home, null, 0, null);
        Rig.await(screens, () -> screens.top() instanceof BrowserActivity);
        // The expected URL is built from the gateway's port, because the gateway binds a free port
        // on each run.
        assertEquals("http://localhost:" + Rig.GATEWAY.getPort() + "/show/81234560000000000001",
                screens.top().getIntent().getStringExtra("BROWSER_INIT_URL"));
    }
}
