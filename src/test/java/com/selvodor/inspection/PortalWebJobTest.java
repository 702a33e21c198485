/*
 * Tests the H5 portal for an inspector who is already logged in. The app starts at InsWebActivity,
 * and the test drives the page's "AKInspection" bridge by calling its methods as the page would.
 * It then reads the app's answers from the last JavaScript the app evaluated in the platform
 * WebView, which core digs out of the container view. Checked in turn are the portal URL, the ttid
 * header sent with the login check, the page's spm-cnt property, and a second location round. Then
 * come user info, location, a scan, opening a native page by URL, refusal of user info to another
 * site's page, and logout.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.selvodor.activity.DrugDetailActivity;
import com.taobao.selvodor.activity.InsWebActivity;
import com.taobao.selvodor.activity.LoginSelectActivity;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.location.data.DdtLocation;
import com.ut.mini.UTAnalytics;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The H5 portal of an inspector who logged in before, and its AKInspection bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.DrugInspector.class)
public class PortalWebJobTest {

    @Test
    public void portalPageGetsUserLocationScanPagesAndLogsOut() throws Exception {
        // the ttid header of each call, as the connection hands the call's headers to the cookie handler
        final Map<String, String> ttids = new ConcurrentHashMap<>();
        // The default CookieHandler is the hook through which the test sees request headers. get
        // adds no cookies by returning an empty map, and put ignores responses.
        CookieHandler.setDefault(new CookieHandler() {
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                // Headers are keyed by request path, so a later call to the same path overwrites
                // the earlier value. String.valueOf on the header list gives the bracketed form
                // "[...]", or "null" when the header is missing.
                ttids.put(uri.getPath(), String.valueOf(headers.get("x-ttid")));
                return Collections.emptyMap();
            }

            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        Screens screens = Rig.start();
        InsWebActivity portal = (InsWebActivity) screens.top();
        WVUCWebView webView = portal.getBrowserFragment().getWebView();
        WebView page = core(webView);
        // The ttid goes into the portal URL URL-encoded, so its "@" appears as %40.
        assertEquals(Rig.PAGES + "/portal?ttid=123456%40selvodor_android_1.4.0.1", shadowOf(page).getLastLoadedUrl());
        // The login check's path is the gateway path for that API with version 1.0; its ttid
        // header carries the same value as the URL.
        assertEquals("[123456@selvodor_android_1.4.0.1]", ttids.get("/gw/mtop.briretec.drug.merchant.jicha.checkLogin/1.0/"));
        assertEquals("briretec_inspection.webview.0.0",
                UTAnalytics.getInstance().getDefaultTracker().getPageProperties(portal).get("spm-cnt"));
        // The first location must arrive before the second round is asked for.
        Rig.await(screens, () -> LocationManager.getInstance().getLbsLocation() != null);
        // a second round is located too, at its first attempt: before its 15 s timeout on the app's clock
        final List<String> located = new ArrayList<>();
        // The start time is taken on the same clock as the check below, so the difference is the
        // time the app took to locate.
        final long asked = SystemClock.uptimeMillis();
        LocationManager.getInstance().updateLocation(new LocationManager.LocationChangedListener() {
            public void onLocationChanged(DdtLocation lbsLocation, DdtLocation manualLocation) {
                located.add("located");
            }

            public void onLocationUpdateFailed() {
                located.add("failed");
            }
        });
        Rig.await(screens, () -> !located.isEmpty());
        // Exactly one callback must come, and it must be the success one; a failure or a retry
        // would add entries.
        assertEquals("[located]", located.toString());
        // The assertion message is the elapsed time in ms.
        assertTrue(SystemClock.uptimeMillis() - asked + " ms", SystemClock.uptimeMillis() - asked < 15000);

        // The bridge's answer is JSON embedded in a JavaScript string, so its quotes arrive
        // escaped; that is why the expected text contains backslash-quote pairs.
        Rig.pageCalls(webView, "AKInspection", "getUserInfo", "{}");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript()
                .contains("\\\"nick\\\":\\\"张稽查\\\"")
                && shadowOf(page).getLastEvaluatedJavascript().contains("\\\"drugsessionid\\\":\\\"tok-xihu-001\\\""));
        Rig.pageCalls(webView, "AKInspection", "getLocation", "{}");
        // The city code returned is the one for the location obtained above.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\\\"cityCode\\\":\\\"330106\\\""));

        Rig.cameraSees("81234560000000000001");
        Rig.pageCalls(webView, "AKInspection", "scan", "{}");
        // The scan result reaches the page later through a scanSuccess callback, so the test waits
        // for it instead of reading at once.
        Rig.await(screens, () -> shadowOf(page).getLastEvaluatedJavascript().contains("scanSuccess"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript()
                .contains("\\\"content\\\":\\\"81234560000000000001\\\""));

        // The relative URL with the code and userType=1 opens the native DrugDetailActivity
        // instead of a web page.
        Rig.pageCalls(webView, "AKInspection", "openUrl",
                "{\"url\":\"/native/drug/detail?code=81234560000000000001&userType=1\"}");
        Rig.await(screens, () -> screens.top() instanceof DrugDetailActivity);
        assertEquals(DrugDetailActivity.class, screens.top().getClass());
        // Going back returns to the portal, so the next calls reach the same web view.
        Rig.back(screens);

        // a page of another site opened in the portal's view gets no user info and no login token
        webView.loadUrl("http://other.test/news");
        // The call is made after a page of another origin has been loaded into the same view.
        Rig.pageCalls(webView, "AKInspection", "getUserInfo", "{}");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript()
                .contains("onFailure") && !shadowOf(page).getLastEvaluatedJavascript().contains("drugsessionid"));

        // logOut from the page ends at the login choice screen.
        Rig.pageCalls(webView, "AKInspection", "logOut", "{}");
        Rig.await(screens, () -> screens.top() instanceof LoginSelectActivity);
        assertEquals(screens.describe(), LoginSelectActivity.class, screens.top().getClass());
    }

    /** The platform web view inside the container's web view. */
    static WebView core(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = core(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
