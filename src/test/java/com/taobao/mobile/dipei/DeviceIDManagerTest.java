/*
 * Starts KeptLogin and asks DeviceIDManager for a device id as a Future, waiting until it is done.
 * It then checks the id's form, the JSON kept in the deviceId_store preferences, and the value
 * getLocalDeviceID gives back.
 */
package com.taobao.mobile.dipei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.briretec.client.KeptLogin;

import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device id, asked of the gateway's mtop.sys.newDeviceId 4.0 the first time, is kept in the preferences
 * and given from memory after that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KeptLogin.class)
public class DeviceIDManagerTest {

    @Test
    public void deviceIdComesFromTheGatewayAndIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeptLogin.start();
        Future<String> asked = DeviceIDManager.getInstance().getDeviceID(app, "");
        // Waits through KeptLogin until the future completes, rather than blocking on get.
        KeptLogin.await(asked::isDone);
        String deviceId = asked.get();

        // The id must be 24 lowercase hex characters; the id itself is the failure message.
        assertTrue(deviceId, deviceId.matches("[0-9a-f]{24}"));
        assertEquals("{\"deviceId\":\"" + deviceId + "\"}", app.getSharedPreferences("deviceId_store",
                Context.MODE_PRIVATE).getString("deviceId_jsoniInfo", null));
        assertEquals(deviceId, DeviceIDManager.getInstance().getLocalDeviceID(app));
    }
}
