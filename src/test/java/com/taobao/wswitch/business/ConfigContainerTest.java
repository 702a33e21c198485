/*
 * Drives the config container through registration, group sync, local storage, the update
 * broadcast and lookup through its bound service, all on the test app rig. Rig.start returns the
 * screens, and Rig.await uses them to wait until the group is loaded and an update broadcast has
 * been heard. A receiver registered first records the type extra of each update intent.
 * ConfigContainer.getInstance hands back a shared instance, and uninit is called at the end of the
 * test.
 */
package com.taobao.wswitch.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selvodor.inspection.Rig;
import com.selvodor.inspection.Screens;
import com.taobao.mobile.dipei.DeviceIDManager;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.wswitch.api.service.IConfigCenterService;
import com.taobao.wswitch.service.ConfigCenterService;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.global.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The config centre, set up as the config reader does on the started app, registers for a token
 * (mtop.auks.mc.register), syncs its group (mtop.auks.mc.synconfig), keeps and stores it, announces the update, and
 * answers it by group and key, also through its service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.App.class, shadows = Rig.Clock.class)
public class ConfigContainerTest {
    private static final String GROUP = "android_taodiandian_standalone";

    @Test
    public void syncsTheGroupFromTheGatewayAndAnnouncesIt() throws Exception {
        Screens screens = Rig.start();
        final Application app = RuntimeEnvironment.getApplication();
        final List<String> updates = new ArrayList<String>();
        // The receiver is registered before init, so a broadcast sent during the first sync is not
        // missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra's key is the package name followed by ".type".
                updates.add(intent.getStringExtra(app.getPackageName() + ".type"));
            }
        }, new IntentFilter("com.taobao.taobao.config.update.notify"));

        final ConfigContainer container = ConfigContainer.getInstance();
        // The app key from slot 0, the local device ID, the global app version, the app, a true
        // flag and a one-group array are passed as they stand.
        container.init(GetAppKeyFromSecurity.getAppKey(0), DeviceIDManager.getInstance().getLocalDeviceID(app),
                SDKConfig.getInstance().getGlobalAppVersion(), app, true, new String[]{GROUP});
        // Both conditions are needed, since the group can be present before the broadcast arrives,
        // and the broadcast can arrive before the group is present.
        Rig.await(screens, () -> container.getConfigByGroupName(GROUP) != null && !updates.isEmpty());

        assertEquals("3600", container.getConfigByGroupName(GROUP).getVal("push_interval"));
        assertEquals(2L, container.getConfigByGroupName(GROUP).getVersion());
        assertEquals("update", updates.get(0));
        // The stored key is appKey$envMode$group in the ConfigCenterStore preferences, and only
        // its presence is checked.
        assertNotNull(app.getSharedPreferences("ConfigCenterStore", Context.MODE_PRIVATE)
                .getString(container.getmAppKey() + "$" + com.taobao.wswitch.util.EntityHelper.getEnvModeStr() + "$" + GROUP, null));
        // The service is created through Robolectric, and its binder from onBind is cast to the
        // service interface.
        IConfigCenterService service = (IConfigCenterService) Robolectric.buildService(ConfigCenterService.class)
                .create().get().onBind(new Intent());
        // The default "false" is passed, so a "true" here can only come from the synced group's
        // push_switcher value.
        assertEquals("true", service.getConfigRecommend(GROUP, "2", "push_switcher", "false"));
        container.uninit();
    }
}
