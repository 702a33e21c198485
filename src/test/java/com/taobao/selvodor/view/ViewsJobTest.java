/*
 * Starts the goods-inspector rig with Rig.Clock as a shadow, opens the portal and waits for its
 * area text. Only then is the gateway property pointed at a port with no listener. A code fed to
 * the camera goes through the scan, which leads to the scan result screen, and the test checks
 * that this screen shows the network error text, visible, together with its retry text.
 */
package com.taobao.selvodor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.selvodor.inspection.Rig;
import com.selvodor.inspection.Screens;
import com.taobao.selvodor.activity.PortalActivity;
import com.taobao.selvodor.activity.ScanHandleActivity;
import com.taobao.selvodor.qcode.ScanHelper;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A screen's own view from view/*: the scan result page's network error view when the gateway is out of reach. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.GoodsInspector.class, shadows = Rig.Clock.class)
public class ViewsJobTest {

    @Test
    public void scannedCodeWithoutNetworkShowsTheNetErrorView() throws Exception {
        Screens screens = Rig.start();
        PortalActivity home = (PortalActivity) screens.launch(PortalActivity.class, new Intent().setClassName(
                RuntimeEnvironment.getApplication(), "com.taobao.selvodor.activity.PortalActivity"));
        Rig.await(screens, () -> Screens.find(screens.screen(), "西湖区") != null);
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so gateway requests fail to connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Changed only after the portal has loaded, so only the scan that follows is affected.
        System.setProperty("mtop.gateway", "localhost:" + closedPort);

        // cameraSees sets the code the scan will read; scan then starts from the portal.
        Rig.cameraSees("81234560000000000001");
        ScanHelper.getInstance().scan(home, null, 0, null);
        // Both conditions are needed, since the result screen may be on top before its request has
        // failed.
        Rig.await(screens, () -> screens.top() instanceof ScanHandleActivity
                && Screens.find(screens.screen(), "网络不给力") != null);
        assertEquals(screens.describe(), ScanHandleActivity.class, screens.top().getClass());
        View message = Screens.find(screens.screen(), "网络不给力");
        assertNotNull(screens.describe(), message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "试一试"));
    }
}
