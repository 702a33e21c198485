/*
 * Opens a PHA page through the app's URL router after a full app start from the splash screen,
 * against a local HTTP server that serves a manifest at one path and nothing at another. With a
 * manifest, the router must end on a PHAActivity whose web view loaded the manifest's first page
 * URL, with its placeholders filled. Without one it must end on a BrowserActivity that opens the
 * URL as a plain page. Screens launches the activities, gives the top one and keeps the list of
 * those started.
 */
package com.uc.alijkwebview.pha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.selvodor.inspection.StartWithConsentTest;
import com.sun.net.httpserver.HttpServer;
import com.taobao.pha.webview.TBWebView;
import com.taobao.selvodor.webview.BrowserActivity;
import com.uc.alijkwebview.taobao.utils.UrlOpenerRegistry;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PHA page as the app's router opens it: the manifest is fetched, its first page shown, or the page downgraded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartWithConsentTest.ConsentGivenApp.class)
public class PHAPageTest {
    /**
     * JUnit makes a new instance for each test, so this list of started activities always begins
     * empty.
     */
    private final Screens screens = new Screens();

    @Test
    public void manifestPageOrDowngrade() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/manifest.json", exchange -> {
            // The page URL has three placeholders, filled from the query, the environment and
            // storage; the test expects id=42, app=AK and an empty from.
            byte[] body = ("{\"name\":\"Inspect\",\"pages\":[{\"url\":"
                    + "\"http://page.test/pha/index.html?id=${queryParams.id}&app=${env.appName}&from=${storage.from}\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // close finishes the exchange and its streams once the body is written.
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The app boots from its launcher entry first, which sets up the router and web
            // container before any URL is opened.
            screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

            // The manifest URL, carrying id=42, is encoded into the url parameter of the router's
            // PHA path.
            UrlOpenerRegistry.openUrl(screens.top(), "/pha/openUrl?url=" + Uri.encode(base + "/app/manifest.json?id=42"));
            screens.settle();
            Activity pha = screens.top();
            assertEquals(PHAActivity.class, pha.getClass());
            TBWebView page = find(pha);
            assertEquals("http://page.test/pha/index.html?id=42&app=AK&from=",
                    shadowOf(page.getCoreWebView()).getLastLoadedUrl());

            // no manifest there: the page is opened as a plain web page, without its top bar
            UrlOpenerRegistry.openUrl(screens.top(), "/pha/openUrl?url=" + Uri.encode(base + "/gone?disableNav=YES"));
            screens.settle();
            assertEquals(BrowserActivity.class, screens.top().getClass());
            // The plain page's URL is in the url extra: with its query cleared it equals the
            // requested path, and the requested disableNav=YES shows up as hideTopBar=1.
            Uri opened = Uri.parse(screens.top().getIntent().getStringExtra("url"));
            assertEquals(base + "/gone", opened.buildUpon().clearQuery().build().toString());
            assertEquals("1", opened.getQueryParameter("hideTopBar"));
            // The second-to-last started activity is finishing, so it does not stay under the
            // browser page.
            assertTrue(screens.started.get(screens.started.size() - 2).isFinishing());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Searches the whole view tree from the decor view for the first TBWebView.
     */
    private static TBWebView find(Activity activity) {
        return (TBWebView) find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first, children in index order; the first match returns at once, and null comes back
     * when no descendant matches, so the caller's cast then yields null.
     */
    private static android.view.View find(android.view.View view) {
        if (view instanceof TBWebView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
