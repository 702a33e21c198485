/*
 * Launches the app from its splash screen with consent given and checks WindVane pieces in turn.
 * First come the UC global switches and monitors set during start-up. Then the url filter's
 * handler is checked as the browser page's WebViewClient consults it, followed by UrlUtils' query
 * stripping and html/js detection. Last, OneShotLatch must release one waiting thread and then
 * two. All the steps share one test, so an early failure hides the later checks.
 */
package android.taobao.windvane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.monitor.MonitorRegistry;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.sync.OneShotLatch;
import android.taobao.windvane.urlfilter.FilterRegistry;
import android.taobao.windvane.urlfilter.RequestInterceptor;
import android.taobao.windvane.util.UrlUtils;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.WebView;

import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.selvodor.inspection.StartWithConsentTest;
import com.taobao.selvodor.webview.BrowserActivity;
import com.uc.alijkwebview.taobao.utils.UrlOpenerRegistry;
import com.uc.webview.export.extension.UCSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The WindVane pieces of the tree as the container set-up and its pages use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartWithConsentTest.ConsentGivenApp.class)
public class WindVaneUtilitiesTest {

    @Test
    public void containerPieces() throws Exception {
        Screens screens = new Screens();
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        // the set-up's core callback (CoreEventAdapter) applied the UC switches; its monitors are in place
        assertTrue(UCSettings.getGlobalBoolValue("enable_shell_adblock"));
        assertFalse(UCSettings.getGlobalBoolValue("enable_media_player_service"));
        assertTrue(MonitorRegistry.networkMonitor != null && WVMonitor.isInitialized());

        // the url filter's handler takes the page links it wants, while the filter is on
        final List<String> taken = new ArrayList<>();
        // A one-element array lets the anonymous handler read a flag that the test flips later;
        // isReady returns it.
        final boolean[] on = {true};
        FilterRegistry.setHandler(new RequestInterceptor() {
            public boolean intercept(Context context, IWVWebView webView, String url) {
                // Only urls containing /blocked/ are taken; add returns true, so a taken url is
                // both recorded and reported as intercepted.
                return url.contains("/blocked/") && taken.add(url);
            }

            public void reset() {
            }

            public boolean setActive(boolean active) {
                return true;
            }

            public boolean isReady() {
                return on[0];
            }
        });
        // Opening a page brings up BrowserActivity, whose core WebView carries the client checked
        // below.
        UrlOpenerRegistry.openUrl(screens.top(), "http://page.test/home");
        screens.settle();
        WebView core = ((BrowserActivity) screens.top()).getBrowserFragment().getWebView().getCoreWebView();
        // The filter is ready and the path matches, so the load is overridden.
        assertTrue(shadowOf(core).getWebViewClient().shouldOverrideUrlLoading(core, "http://page.test/blocked/1"));
        assertFalse(shadowOf(core).getWebViewClient().shouldOverrideUrlLoading(core, "http://page.test/open"));
        on[0] = false;
        // With isReady false, even a matching url loads normally, and taken stays at one, so the
        // handler did not take the url.
        assertFalse(shadowOf(core).getWebViewClient().shouldOverrideUrlLoading(core, "http://page.test/blocked/2"));
        assertEquals(1, taken.size());

        // url rules: the first '?' not followed by another ends the path; html and js by the path's suffix
        assertEquals("http://a.test/p??x", UrlUtils.stripQuery("http://a.test/p??x?y=1#f"));
        // Without a query the fragment is still removed.
        assertEquals("http://a.test/p", UrlUtils.stripQuery("http://a.test/p#f"));
        // The suffix is judged on the path before the query: a .js path counts, while a .html
        // inside a css url's query does not.
        assertTrue(UrlUtils.isHtmlOrJsUrl("http://a.test/app.js?v=2"));
        assertFalse(UrlUtils.isHtmlOrJsUrl("http://a.test/app.css?f=a.html"));

        // a latch lets a waiting thread on once it is signalled
        final OneShotLatch latch = new OneShotLatch();
        // The waiter blocks in await; if it is still alive after 200 ms, the latch is holding it.
        Thread waiter = new Thread(latch::await);
        waiter.start();
        waiter.join(200);
        assertTrue(waiter.isAlive());
        // After the signal, join waits up to 2 s for the thread to end.
        latch.signal();
        waiter.join(2000);
        assertFalse(waiter.isAlive());
        // one signal lets every waiting thread on
        final OneShotLatch shared = new OneShotLatch();
        // Two threads on one latch check that a single signal releases both of them, not just one.
        Thread first = new Thread(shared::await);
        Thread second = new Thread(shared::await);
        first.start();
        second.start();
        first.join(200);
        second.join(200);
        assertTrue(first.isAlive() && second.isAlive());
        shared.signal();
        first.join(2000);
        second.join(2000);
        assertFalse(first.isAlive() || second.isAlive());
    }
}
