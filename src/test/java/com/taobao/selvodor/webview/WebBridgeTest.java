/*
 * Launches the app through its splash with consent given, builds a WVUCWebView on the screen it
 * lands on and makes three bridge calls as the prompts a page would send. Each answer is read from
 * the last JavaScript the core web view evaluated. Each check pairs an onSuccess answer with its
 * effect: the title text on the screen, an ID card dialog, and a browser screen started for the
 * given URL.
 */
package com.taobao.selvodor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.selvodor.inspection.StartWithConsentTest;
import com.taobao.selvodor.view.JKIDCardDialog;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The app's JS bridges, registered by the boot's WindVane set-up, answering a page's calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartWithConsentTest.ConsentGivenApp.class)
public class WebBridgeTest {
    /**
     * Tracks the launched activities; top() gives the foreground one.
     */
    private final Screens screens = new Screens();

    /** A bridge call of the page: the prompt that the page's WindVane script makes. */
    private String call(WebView core, String call) throws Exception {
        // JsResult's receiver interface is not public API, so it is loaded by name and met by a
        // proxy whose methods do nothing, which is enough to construct the JsPromptResult that
        // onJsPrompt needs.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        // The prompt goes straight to the chrome client installed on the core web view, with an
        // empty default value.
        shadowOf(core).getWebChromeClient().onJsPrompt(core, core.getUrl(), call, "",
                JsPromptResult.class.getConstructor(receiver).newInstance(done));
        // Idling the main looper lets the answer be evaluated before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the last evaluated script is kept, so each call has to be checked before the next
        // is made.
        return shadowOf(core).getLastEvaluatedJavascript();
    }

    @Test
    public void bridgesAnswerThePage() throws Exception {
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // a page in a web view of the screen that the start leads to (the login choice)
        Activity screen = screens.top();
        WVUCWebView webView = new WVUCWebView(screen);
        webView.loadUrl("https://page.test/inspect");
        WebView core = webView.getCoreWebView();

        String answer = call(core, "hybrid://SelvodorPage:1/setTitle?" + android.net.Uri.encode("{\"title\":\"药品稽查\"}"));
        assertTrue(answer, answer.contains("onSuccess"));
        assertTrue(screens.describe(), Screens.find(screen.getWindow().getDecorView(), "药品稽查") != null);

        answer = call(core, "hybrid://IDCardInput:2/show?" + android.net.Uri.encode("{\"text\":\"1101\"}"));
        assertTrue(answer, answer.contains("onSuccess"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof JKIDCardDialog);
        // Dismissed so that the dialog is not left open over the screen for the next call.
        ShadowDialog.getLatestDialog().dismiss();

        answer = call(core, "hybrid://TBBase:3/openWindow?" + android.net.Uri.encode("{\"url\":\"https://page.test/next\"}"));
        assertTrue(answer, answer.contains("onSuccess"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // Splitting at the first ?spm or &spm drops any spm parameter and everything after it,
        // leaving the page address to compare.
        assertEquals("https://page.test/next", next.getStringExtra("BROWSER_INIT_URL").split("[?&]spm")[0]);
    }
}
