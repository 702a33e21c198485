/*
 * Starts the gateway from its stub data, points the app at it through the mtop.gateway property
 * and commits this device's utdid to the orange common_config preference, all before
 * StartedApp.start runs. The test then commits one failed LOGIN log and one click and asks for the
 * stream upload. It polls the gateway until a monitor log arrives and expects exactly one, the
 * BEHAVIOR stream holding the click.
 */
package com.taobao.selvodor.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.briretec.StartedApp;
import com.taobao.selvodor.monitor.helper.MonitorLogHelper;
import com.ut.device.UTDevice;

import gateway.MtopGateway;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The behaviour stream of a listed device, sent through CommitTaskManager to sendMonitorLog on the stand-in gateway,
 * once the start has set the monitor log up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class MonitorLogGatewayTest {
    /**
     * Assigned inside the test and stopped in stopGateway, so every run releases its port.
     */
    private MtopGateway gateway;

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void streamIsSentAfterAFailedLogIsRetriedAndDropped() throws Exception {
        gateway = new MtopGateway(new File("stubs/gateway/data.json"));
        gateway.start(0);
        // start(0) lets the gateway take a free port, which the property then passes to the app.
        System.setProperty("mtop.gateway", "localhost:" + gateway.getPort());
        Application app = RuntimeEnvironment.getApplication();
        // Committed synchronously so that the config is in place when the start reads it.
        app.getSharedPreferences("orange_config", Context.MODE_PRIVATE).edit().putString("common_config",
                new JSONObject().put("upload_behavior_utdid", UTDevice.getUtdid(app)).toString()).commit();
        StartedApp.start();

        Bundle empty = new Bundle();
        empty.putString(MonitorLogHelper.MODULE, "LOGIN");
        MonitorLogHelper.commitFail(empty);
        MonitorStreamManager.getInstance().addViewClickInfo("扫码", "code=1", ClickMonitorInfo.VIEW_CLICK);
        MonitorStreamManager.getInstance().uploadStreamInfoIfNec();
        // Up to 500 polls of 10 ms, idling the main looper each time so that work posted there can
        // run.
        for (int i = 0; i < 500 && gateway.monitorLogs().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<Map<String, Object>> logs = gateway.monitorLogs();
        // Exactly one log: the failed LOGIN commit never reaches the gateway, only the behaviour
        // stream does.
        assertEquals(1, logs.size());
        assertEquals("BEHAVIOR", logs.get(0).get("module"));
        // The click is expected in the content in the form [按钮: label]|[extra].
        assertTrue(String.valueOf(logs.get(0).get("content")).contains("[按钮: 扫码]|[code=1]"));
    }
}
