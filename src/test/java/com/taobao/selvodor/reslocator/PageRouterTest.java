package com.taobao.selvodor.reslocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.alibaba.android.resourcelocator.impl.ResourceLocator;

import com.selvodor.inspection.Rig;
import com.selvodor.inspection.Screens;
import com.taobao.selvodor.SelvodorWeexActivity;
import com.taobao.selvodor.activity.DrugDetailActivity;
import com.taobao.selvodor.webview.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page router: system links, Weex and web pages, the app's pages from appconfig.dat with typed extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageRouterTest {

    @Test
    public void urlsGoToTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        Intent tel = Util.getIntent(app, "tel:057188888888", false);
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:057188888888", tel.getDataString());
        // asked from the application, not an activity: it starts in a new task
        assertTrue((tel.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The _wx_tpl parameter alone picks Weex over the browser: the same page URL without it
        // goes to BrowserActivity below.
        assertEquals(SelvodorWeexActivity.class.getName(),
                Util.getIntent(app, "https://h5.example/a.html?_wx_tpl=https://h5.example/a.js", false).getComponent().getClassName());
        Intent web = Util.getIntent(app, "https://h5.example/a.html", false);
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        // startsWith rather than equals allows for parameters appended to the URL.
        assertTrue(web.getStringExtra("BROWSER_INIT_URL").startsWith("https://h5.example/a.html"));

        Intent goods = Util.getIntent(app,
                "selvodor://page.selvodor/goodsdetail?code=6901234567892&area=330106&city=杭州&fromScan=true", false);
        assertEquals("com.taobao.selvodor.activity.GoodsDetailActivity", goods.getComponent().getClassName());
        // code and area pass through unchanged, city arrives only as city_name, and fromScan=true
        // becomes a boolean extra rather than a string.
        assertEquals("6901234567892", goods.getStringExtra("code"));
        assertEquals("330106", goods.getStringExtra("area"));
        assertEquals("杭州", goods.getStringExtra("city_name"));
        assertTrue(goods.getBooleanExtra("fromScan", false));
        assertFalse(goods.hasExtra("city"));

        // a locate that hands the locator extra data still gives the page's intent with its typed extras
        LocateResult located = new ResourceLocator(app).locateResource(
                "selvodor://page.selvodor/goodsdetail?code=6901234567892&fromScan=true", false, new Bundle());
        assertTrue(located.success);
        assertTrue(located.intent.getBooleanExtra("fromScan", false));

    }

    @Test
    @Config(application = Rig.DrugInspector.class)
    public void drugCodeAndWeexUrlOpenTheirRegisteredPages() {
        // Rig.start runs the drug inspector's start and returns the tracker of launched screens.
        Screens screens = Rig.start();
        // as on a device: a page that the manifest does not register can't be started
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The drug page counts as open once its screen shows the drug name for this code.
        Util.openSelvodor(screens.top(), "selvodor://page.selvodor/drugdetail?code=81234560000000000001", false);
        Rig.await(screens, () -> Screens.find(screens.screen(), "阿莫西林胶囊") != null);
        assertTrue(screens.top() instanceof DrugDetailActivity);
        Util.openSelvodor(screens.top(), "https://h5.example/a.html?_wx_tpl=https://h5.example/a.js", false);
        // settle lets the Weex start finish before the top screen is checked; describe() supplies
        // the screen list for the failure message.
        screens.settle();
        assertTrue(screens.describe(), screens.top() instanceof SelvodorWeexActivity);
    }
}
