/*
 * A SystemWebViewActivity is built with url, title and home-page extras, and it must show the
 * title and load that URL into its WebView. Then checkPrivacyPolicy is asked for consent, and "同意"
 * is tapped in the latest dialog. After the main looper idles, the callback must have run, the
 * visitor page must be finishing, and needAgree must report false.
 */
package com.briretec.client.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.briretec.client.privacy.activity.SystemWebViewActivity;
import com.briretec.client.privacy.dialog.PrivacyPolicyHandler;
import com.briretec.client.privacysecurity.R;
import com.selvodor.inspection.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The visitor-mode page, started as its manifest entry allows, shows its title and page; the privacy check asks
 * for consent over it, and agreeing closes the visitor page and reports the consent.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorPrivacyTest {

    @Test
    public void visitorPageAndConsent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebViewActivity.class)
                .putExtra("url_extra", "https://visitor.example/home.html")
                .putExtra("title_bar_str_extra", "访客首页").putExtra("is_home_web", true);
        // setup takes the page through create, start and resume, so the title and WebView are
        // ready.
        Activity page = Robolectric.buildActivity(SystemWebViewActivity.class, intent).setup().get();
        assertNotNull(Screens.find(page.getWindow().getDecorView(), "访客首页"));
        assertEquals("https://visitor.example/home.html",
                shadowOf((WebView) page.findViewById(R.id.ah_origin_webview)).getLastLoadedUrl());

        boolean[] agreed = {false};
        PrivacyPolicyHandler.getInstance().checkPrivacyPolicy(() -> agreed[0] = true);
        // The latest dialog is the consent dialog that checkPrivacyPolicy just showed.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        // Idling runs the work posted by the tap, so the callback and the finish happen before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agreed[0]);
        assertTrue(page.isFinishing());
        // Once the user has agreed, no further consent is asked for.
        assertFalse(PrivacyPolicyHandler.needAgree());
    }
}
