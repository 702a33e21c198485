/*
 * Tests web login under Rig.App, where the app starts at the login choice screen. Its "登录" button
 * opens LoginWebActivity on the H5 login page under Rig.PAGES. The test plays the page's part by
 * calling the "Login" bridge. A session id for a user without inspection rights, encrypted with
 * Rig.encrypt, is refused with a toast and leaves no token. After the page's clearCookie call is
 * answered with success, the session id for "tok-xihu-001" is accepted. The app then opens
 * InsWebActivity and stores the token, the user id and the unit name from the login check.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taobao.selvodor.activity.InsWebActivity;
import com.taobao.selvodor.activity.LoginSelectActivity;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.login.LoginWebActivity;
import com.taobao.selvodor.utils.InspectionDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The login choice, the H5 login page's encrypted session id, the login check and the portal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.App.class)
public class LoginJobTest {

    @Test
    public void webLoginChecksTheSessionRefusesNoRightsAndOpensThePortal() throws Exception {
        Screens screens = Rig.start();
        assertEquals(screens.describe(), LoginSelectActivity.class, screens.top().getClass());
        screens.tap("登录");
        LoginWebActivity login = (LoginWebActivity) screens.top();
        // The query string is stripped from the loaded URL, so only the page's path is compared.
        assertEquals(Rig.PAGES + "/login", shadowOf(PortalWebJobTest.core(login.getBrowserFragment().getWebView()))
                .getLastLoadedUrl().replaceFirst("\\?.*", ""));
        // loginSuccess hands over the session id in its encrypted form, as the page would. The app
        // checks the decrypted session before letting the user in.
        Rig.pageCalls(login.getBrowserFragment().getWebView(), "Login", "loginSuccess",
                "{\"encryptDrugSessionId\":\"" + Rig.encrypt("tok-norights-004") + "\"}");
        Rig.await(screens, () -> "该用户没有稽查权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screens.describe(), LoginSelectActivity.class, screens.top().getClass());
        // After the refusal the app stays on the login choice with no token stored, so the second
        // attempt starts from a clean state.
        assertNull(LoginManager.getInstance().getLoginToken());

        screens.tap("登录");
        login = (LoginWebActivity) screens.top();
        // the page clears its cookies first and is told it succeeded
        Rig.pageCalls(login.getBrowserFragment().getWebView(), "Login", "clearCookie", "{}");
        // The app answers a bridge call by running JavaScript in the page, so its last evaluated
        // script holds the clearCookie reply.
        String answer = shadowOf(PortalWebJobTest.core(login.getBrowserFragment().getWebView())).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("onSuccess"));
        Rig.pageCalls(login.getBrowserFragment().getWebView(), "Login", "loginSuccess",
                "{\"encryptDrugSessionId\":\"" + Rig.encrypt("tok-xihu-001") + "\"}");
        // The wait ends when the H5 portal is on top; the stored values are read only after that.
        Rig.await(screens, () -> screens.top() instanceof InsWebActivity);
        assertEquals(screens.describe(), InsWebActivity.class, screens.top().getClass());
        assertEquals("tok-xihu-001", LoginManager.getInstance().getLoginToken());
        // The user id and unit name come from the login check made for "tok-xihu-001".
        assertEquals("1001", LoginManager.getInstance().getUserId());
        assertEquals("西湖区市场监督管理局", InspectionDataManager.getInstance().getUserUnitName());
    }
}
