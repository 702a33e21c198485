package com.uc.alijkwebview.taobao.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.selvodor.inspection.StartWithConsentTest;
import com.taobao.selvodor.webview.BrowserActivity;
import com.uc.alijkwebview.R;
import com.uc.alijkwebview.taobao.navigation.BrowserNavigator;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page's links, prompts and page events as the UC page client and chrome client take them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartWithConsentTest.ConsentGivenApp.class)
public class CommonUCWebViewClientTest {
    private final Screens screens = new Screens();

    /** The next screen or app that the page asked for. */
    private Intent next() {
        Intent intent = shadowOf(screens.top()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void linksPromptsAndPageEvents() throws Exception {
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        BrowserNavigator.open(screens.top(), "http://page.test/a", true);
        screens.settle();
        BrowserActivity page = (BrowserActivity) screens.top();
        CommonWVUCWebView web = (CommonWVUCWebView) page.getBrowserFragment().getWebView();
        WebView core = web.getCoreWebView();
        WebViewClient client = shadowOf(core).getWebViewClient();
        WebChromeClient chrome = shadowOf(core).getWebChromeClient();

        // while the page loads, its links load in it; a pdf goes to a viewer
        assertFalse(client.shouldOverrideUrlLoading(core, "http://page.test/b"));
        assertTrue(client.shouldOverrideUrlLoading(core, "http://page.test/doc.pdf"));
        assertEquals(Uri.parse("http://page.test/doc.pdf"), next().getData());

        // once loaded: mail and other schemes go out, http links open a new browser page (open in new)
        client.onPageFinished(core, "http://page.test/a");
        assertTrue(client.shouldOverrideUrlLoading(core, "mailto:desk@page.test"));
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        assertTrue(client.shouldOverrideUrlLoading(core, "sms:10086"));
        assertEquals(Uri.parse("sms:10086"), next().getData());
        assertTrue(client.shouldOverrideUrlLoading(core, "http://page.test/b"));
        Intent opened = next();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://page.test/b", opened.getStringExtra("url"));

        // the js-appcall prompt loads its link; the title goes to the bar; geolocation is asked
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        assertTrue(chrome.onJsPrompt(core, core.getUrl(),
                "js-appcall.html?Page.triggerAction:" + Uri.encode("[\"link:url=http://page.test/next\"]") + ":1:2", "",
                JsPromptResult.class.getConstructor(receiver).newInstance(done)));
        assertEquals("http://page.test/next", shadowOf(core).getLastLoadedUrl());
        assertFalse(chrome.onJsPrompt(core, core.getUrl(), "js-appcall.html", "",
                JsPromptResult.class.getConstructor(receiver).newInstance(done)));
        assertTrue(chrome.onJsPrompt(core, core.getUrl(), "js-appcall.html?Page.:%5B%5D:1:2", "",
                JsPromptResult.class.getConstructor(receiver).newInstance(done)));
        chrome.onReceivedTitle(core, "Drug detail");
        assertEquals("Drug detail", ((TextView) page.findViewById(R.id.fd_title)).getText().toString());
        final Boolean[] allowed = new Boolean[1];
        chrome.onGeolocationPermissionsShowPrompt("http://page.test", (origin, allow, retain) -> allowed[0] = allow);
        assertEquals(Boolean.TRUE, allowed[0]);

        // a load error (402 to the page view) shows the error page
        client.onReceivedError(core, -2, "net::ERR_NAME_NOT_RESOLVED", "http://page.test/next");
        screens.settle();
        View error = web.getWvUIModel().getErrorView();
        assertTrue(error.isShown());
        assertNotNull(Screens.find(error, "网络不给力"));

        // an apk goes to the installer and, with no page to go back to, closes the browser page
        assertTrue(client.shouldOverrideUrlLoading(core, "http://page.test/app.apk"));
        assertEquals(Uri.parse("http://page.test/app.apk"), next().getData());
        assertTrue(page.isFinishing());
    }
}
