package com.briretec.client.ahpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.briretec.client.KeptLogin;
import com.briretec.inspect.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * The boot's push task registers the device with ACCS/Agoo and with the vendor channel of the device's brand
 * (a Huawei phone, the app's Huawei id in its manifest), keeps the device token and binds the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KeptLogin.class)
public class PushRegistrationTest {

    @Test
    public void startRegistersTheDeviceAndBindsTheUser() {
        ShadowBuild.setBrand("HUAWEI");
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("huawei.appId", "100200300");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        KeptLogin.start();
        SharedPreferences agoo = app.getSharedPreferences("agoo_stand_in", Context.MODE_PRIVATE);
        SharedPreferences vendor = app.getSharedPreferences("agoo_assist", Context.MODE_PRIVATE);
        KeptLogin.await(() -> agoo.contains("alias") && vendor.contains("HW_TOKEN"));

        assertEquals(agoo.getString("deviceToken", null), PushManager.getDeviceToken());
        assertEquals("1001", agoo.getString("alias", null));
        assertFalse(vendor.getString("HW_TOKEN", "").isEmpty());
    }
}
