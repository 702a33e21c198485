package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.briretec.inspect.launch.SplashActivity;
import com.taobao.selvodor.activity.InsWebActivity;
import com.taobao.selvodor.activity.LoginSelectActivity;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.login.LoginWebActivity;
import com.taobao.selvodor.utils.InspectionDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Login choice, the H5 login page's session id, the login check and the portal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.App.class)
public class LoginJobTest {

    @Test
    public void webLoginChecksTheSessionAndOpensThePortal() throws Exception {
        Screens screens = Rig.start();
        assertEquals(screens.describe(), LoginSelectActivity.class, screens.top().getClass());

        screens.tap("登录");
        LoginWebActivity login = (LoginWebActivity) screens.top();
        System.out.println(screens.describe());
        Rig.pageCalls(login.getBrowserFragment().getWebView(), "Login", "loginSuccess",
                "{\"encryptDrugSessionId\":\"" + Rig.encrypt("tok-xihu-001") + "\"}");
        screens.settle();
        System.out.println(screens.describe());
        assertEquals("tok-xihu-001", LoginManager.getInstance().getLoginToken());
        assertEquals(InsWebActivity.class, screens.top().getClass());
        assertEquals("西湖区市场监督管理局", InspectionDataManager.getInstance().getUserUnitName());
    }
}
