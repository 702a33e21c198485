package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.selvodor.activity.InsWebActivity;
import com.taobao.selvodor.activity.LoginSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The H5 portal of a logged-in inspector and its AKInspection bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.DrugInspector.class)
public class PortalWebJobTest {

    @Test
    public void portalPageGetsUserLocationAndLogsOut() throws Exception {
        Screens screens = Rig.start();
        InsWebActivity portal = (InsWebActivity) screens.top();
        WVUCWebView webView = portal.getBrowserFragment().getWebView();
        WebView core = core(webView);
        System.out.println(shadowOf(core).getLastLoadedUrl());
        System.out.println(shadowOf(core).getLastEvaluatedJavascript());

        Rig.pageCalls(webView, "AKInspection", "getUserInfo", "{}");
        System.out.println(shadowOf(core).getLastEvaluatedJavascript());
        Rig.pageCalls(webView, "AKInspection", "getLocation", "{}");
        System.out.println(shadowOf(core).getLastEvaluatedJavascript());
        Rig.pageCalls(webView, "AKInspection", "getStatusBarHeight", "{}");
        System.out.println(shadowOf(core).getLastEvaluatedJavascript());
        Rig.cameraSees("81234560000000000001");
        Rig.pageCalls(webView, "AKInspection", "scan", "{}");
        screens.settle();
        System.out.println(screens.describe());
        Thread.sleep(1500);
        screens.settle();
        System.out.println(screens.describe());
        System.out.println(shadowOf(core).getLastEvaluatedJavascript());
        Rig.pageCalls(webView, "AKInspection", "openUrl", "{\"url\":\"/native/drug/detail?code=81234560000000000001&userType=1\"}");
        screens.settle();
        System.out.println(screens.describe());
        screens.top().finish();
        Rig.pageCalls(webView, "AKInspection", "logOut", "{}");
        screens.settle();
        System.out.println(screens.describe());
        assertEquals(LoginSelectActivity.class, screens.top().getClass());
    }

    static WebView core(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = core(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
