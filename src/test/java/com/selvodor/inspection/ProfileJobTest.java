package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.taobao.selvodor.activity.AboutActivity;
import com.taobao.selvodor.activity.AuthInfoActivity;
import com.taobao.selvodor.activity.LoginSelectActivity;
import com.taobao.selvodor.activity.PortalActivity;
import com.taobao.selvodor.activity.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My: the account, unit and version, the permissions, About, logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.DrugInspector.class)
public class ProfileJobTest {

    @Test
    public void profileShowsTheAccountAndPermissionsAndLogsOut() {
        Screens screens = Rig.start();
        screens.launch(PortalActivity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.taobao.selvodor.activity.PortalActivity"));
        screens.tap("我的");
        assertEquals(ProfileActivity.class, screens.top().getClass());
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "张稽查"));
        assertNotNull(Screens.find(screens.screen(), "西湖区市场监督管理局"));
        assertNotNull(Screens.find(screens.screen(), "1.4.0.1"));
        // Nothing is asserted after the update check; the tap only has to finish before the next
        // row is tapped.
        Rig.tapRow(screens, "检查更新");

        Rig.tapRow(screens, "授权管理");
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "已允许"));
        Rig.tapRow(screens, "位置信息");
        assertEquals(AuthInfoActivity.class, screens.top().getClass());
        assertNotNull(Screens.find(screens.screen(), "为什么需要位置信息？"));
        Screens.find(screens.screen(), "去系统设置").performClick();
        // The settings intent is read from the top activity's shadow as the next started activity
        // and is matched by its action.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screens.top()).getNextStartedActivity().getAction());
        // Two backs leave the location and permission screens, so the profile is in front before
        // About is launched.
        Rig.back(screens);
        Rig.back(screens);
        // nothing in the app opens About: started as a page is
        screens.launch(AboutActivity.class, new Intent());
        screens.tap("版权信息");
        assertEquals(Rig.PAGES + "/copyright", screens.top().getIntent().getStringExtra("url"));
        Rig.back(screens);
        Rig.back(screens);

        screens.tap("退出登录");
        // Logout asks for confirmation first, so "确定" must be tapped before the login choice
        // opens.
        screens.tap("确定");
        Rig.await(screens, () -> screens.top() instanceof LoginSelectActivity);
        assertEquals(screens.describe(), LoginSelectActivity.class, screens.top().getClass());
    }
}
