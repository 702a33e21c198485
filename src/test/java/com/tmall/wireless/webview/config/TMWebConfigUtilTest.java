/*
 * Feeds a URL whitelist into the Orange configuration store through its SharedPreferences file,
 * then checks how TMWebConfigUtil looks up hosts and grants access, and how its unsafe-site dialog
 * behaves. The whitelist is stored as a JSON string inside JSON under the group key. OrangeConfig
 * is initialised only after the value is stored, so it reads it before any lookup. The dialog part
 * runs on a Robolectric activity and reads the started intent from its shadow.
 */
package com.tmall.wireless.webview.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.taobao.orange.OConfig;
import com.taobao.orange.OrangeConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The URL whitelist from the Orange group "url_white_list" grants hosts and their
 * subdomains a level; a page outside it gets the unsafe-site dialog, whose confirm opens the page
 * outside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMWebConfigUtilTest {

    @Test
    public void whitelistGrantsLevelsAndWarnsOfOtherSites() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each level maps hosts to appkeys; level3 holds a dot-prefixed host and a bare host, and
        // both match subdomains in the lookups below.
        JSONObject whiteList = new JSONObject()
                .put("level1", new JSONObject().put("m.example.com", "appkey1"))
                .put("level3", new JSONObject().put(".example.org", "appkey3").put("example.com", "appkey0"));
        // commit writes synchronously, so the value is stored before OrangeConfig is initialised
        // on the next line.
        app.getSharedPreferences("orange_config", Context.MODE_PRIVATE).edit()
                .putString("url_white_list", new JSONObject().put("white_list", whiteList.toString()).toString())
                .commit();
        OrangeConfig.getInstance().init(app, new OConfig());

        // An exact host match returns that entry's level and appkey.
        TMWebWhiteListItem exact = TMWebConfigUtil.getUrlLevelInfo("https://m.example.com/item?id=1");
        assertEquals("level1 appkey1", exact.level + " " + exact.appkey);
        // A subdomain of the dot-prefixed entry and a deeper subdomain of the bare host both
        // match; a host that merely ends in the same letters gives null.
        assertEquals("level3", TMWebConfigUtil.getUrlLevelInfo("http://shop.example.org/").level);
        assertEquals("appkey0", TMWebConfigUtil.getUrlLevelInfo("http://a.b.example.com/").appkey);
        assertNull(TMWebConfigUtil.getUrlLevelInfo("http://notexample.org/"));
        // Whitelisted hosts pass, and so does a tel: URL; an unlisted host fails whether its
        // scheme is lower or upper case.
        assertTrue(TMWebConfigUtil.hasPermission2Access("https://m.example.com/item"));
        assertTrue(TMWebConfigUtil.hasPermission2Access("tel:10086"));
        assertFalse(TMWebConfigUtil.hasPermission2Access("https://evil.example.net/pay"));
        assertFalse(TMWebConfigUtil.hasPermission2Access("HTTPS://evil.example.net/pay"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog gets the host and the page URL, and its message must name the host.
        TMWebConfigUtil.showUnsafeWebsiteDialog(activity, "evil.example.net", "https://evil.example.net/pay", false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("evil.example.net"));
        // the stylized dialog colours its buttons, past the spacer in the framework's button bar
        shadowOf(Looper.getMainLooper()).idle();
        // The button colour is read only after idling the looper, which runs what was posted when
        // the dialog was shown.
        assertEquals(0xFF1A8CFF, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        // Confirming must start an ACTION_VIEW intent for the page URL and dismiss the dialog; the
        // intent is taken from the activity's shadow after idling.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://evil.example.net/pay", opened.getAction() + " " + opened.getDataString());
        assertFalse(dialog.isShowing());
    }
}
