package com.tmall.wireless.webview.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.taobao.selvodor.webview.jsbridge.JKPluginManager;
import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page's calls reach, through the WindVane bridge, the plugins that the plugin manager
 * registers: the web view utility goes back in the history, and a Tmall JS API plugin is made,
 * bound to the page and answers that it has no such method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMPluginBridgeTest {

    @Test
    public void pageCallsReachThePlugins() {
        JKPluginManager.initPlugins();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WVUCWebView page = new WVUCWebView(activity);
        activity.setContentView(page);
        ShadowWebView core = shadowOf(page.getCoreWebView());
        core.pushEntryToHistory("http://m.example/first.html");
        core.pushEntryToHistory("http://m.example/second.html");

        WVJsBridge.getInstance().callMethod(page, "hybrid://TMWebViewUtil:1/goBack?%7B%7D");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, core.getGoBackInvocations());

        WVJsBridge.getInstance().callMethod(page, "hybrid://Lottery:2/draw?%7B%7D");
        TMJsApiPlugin lottery = (TMJsApiPlugin) page.getJsObject("Lottery");
        assertSame(page, lottery.webView);
        String answer = core.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("onFailure(\"2\"") && answer.contains("HY_NO_HANDLER"));
    }
}
