/*
 * Checks that Util.getIntent turns app page links into explicit intents by the page table. The
 * browser link names BrowserActivity, carries its query values as percent-decoded string extras
 * and has no CLEAR_TOP flag. The login select link names LoginSelectActivity and has CLEAR_TOP
 * set.
 */
package com.alibaba.android.resourcelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taobao.selvodor.activity.LoginSelectActivity;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.selvodor.webview.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's page links, through Util and the resource locator, against the page table in appconfig.dat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageRouterTest {

    @Test
    public void pageLinkBecomesIntentWithItsExtrasAndFlags() {
        // A started Activity serves as the context the intents are built from.
        Activity from = Robolectric.setupActivity(Activity.class);

        // The url and the title are percent-encoded in the query; the asserts below expect them
        // decoded in the extras.
        Intent browser = Util.getIntent(from,
                "selvodor://page.selvodor/browser?url=https%3A%2F%2Fm.example%2Fnotice&preTitle=%E5%85%AC%E5%91%8A", false);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://m.example/notice", browser.getStringExtra("url"));
        assertEquals("公告", browser.getStringExtra("preTitle"));
        assertFalse((browser.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Intent login = Util.getIntent(from, "selvodor://page.selvodor/loginselect", false);
        assertEquals(LoginSelectActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
