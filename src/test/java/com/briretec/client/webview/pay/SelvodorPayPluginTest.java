/*
 * Drives the pay plugin the way a page would: each call goes through WVJsBridge as a hybrid URL
 * holding the plugin name, a numeric token, the method and URL-encoded JSON params, and the answer
 * is read back from the last JavaScript the shadowed core web view evaluated. Tokens 1 to 5 differ
 * so that each assertion matches its own onFailure call. The first three calls use a web view
 * built on an activity, the last two a web view built on the application context.
 */
package com.briretec.client.webview.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.fragment.app.FragmentActivity;

import com.briretec.client.KeptLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page's pay bridge calls, registered by the app's WindVane set-up, get the pay module stand-in's answers:
 * the trade is unpaid (4000), the pay account is not bound, the authorisation fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KeptLogin.class)
public class SelvodorPayPluginTest {

    @Test
    public void payCallsAnswerUnpaid() {
        KeptLogin.start();
        // The plugin is registered during start-up, so a bridge call made before its class appears
        // in WVPluginManager would find no handler.
        KeptLogin.await(() -> WVPluginManager.getPluginClass("SelvodorPayPlugin") != null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WVUCWebView page = new WVUCWebView(activity);
        activity.setContentView(page);
        ShadowWebView core = shadowOf(page.getCoreWebView());
        // Puts an order page URL into the core view's history, so the calls come from a view that
        // has a loaded address rather than an empty one.
        core.pushEntryToHistory("https://portal.example/order.html");

        pageCalls(page, 1, "tradePay", "{\"tradeNO\":\"2024061200001\"}");
        assertAnswer(core, "onFailure(\"1\"", "4000");
        pageCalls(page, 2, "loadPayAccountBindState", "{}");
        // This answer can come back later than the looper idle, so the test waits until the last
        // evaluated script carries token 2; otherwise it could read the token-1 answer still
        // stored.
        KeptLogin.await(() -> String.valueOf(core.getLastEvaluatedJavascript()).contains("\"2\""));
        assertAnswer(core, "onFailure(\"2\"", "{}");
        pageCalls(page, 3, "payAccountAuthorization", "{}");
        assertAnswer(core, "onFailure(\"3\"", "{}");

        // A page whose web view was made on the application context, not an activity, gets failures too.
        WVUCWebView outside = new WVUCWebView(activity.getApplicationContext());
        ShadowWebView outsideCore = shadowOf(outside.getCoreWebView());
        outsideCore.pushEntryToHistory("https://portal.example/order.html");
        pageCalls(outside, 4, "payAccountAuthorization", "{}");
        assertAnswer(outsideCore, "onFailure(\"4\"", "{}");
        pageCalls(outside, 5, "tradePay", "{\"tradeNO\":\"2024061200001\"}");
        assertAnswer(outsideCore, "onFailure(\"5\"", "HY_FAILED");
    }

    private static void pageCalls(WVUCWebView page, int token, String method, String params) {
        WVJsBridge.getInstance().callMethod(page, "hybrid://SelvodorPayPlugin:" + token + "/" + method + "?" + Uri.encode(params));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both fragments must appear in the last evaluated script: the onFailure call with its token
     * shows which request was answered, and the result fragment checks what came back.
     */
    private static void assertAnswer(ShadowWebView core, String call, String result) {
        String answer = String.valueOf(core.getLastEvaluatedJavascript());
        assertTrue(answer, answer.contains(call) && answer.contains(result));
    }
}
