package com.taobao.mtop.wvplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventService;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.selvodor.inspection.StartWithConsentTest;
import com.taobao.selvodor.webview.BrowserActivity;
import com.uc.alijkwebview.taobao.utils.UrlOpenerRegistry;

import gateway.MtopGateway;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The app's WindVane plugins as a page calls them: mtop requests, the feedback diagnosis and notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartWithConsentTest.ConsentGivenApp.class)
public class WindVanePluginsTest {
    private final Screens screens = new Screens();
    private WebView core;
    /**
     * Counter behind each call's token; tokens must differ so that each reply is matched to its
     * own call.
     */
    private int calls;

    /** Calls object.method of the bridge as the page does, and waits for the page's answer. */
    private JSONObject call(String object, String method, String params) throws Exception {
        // The token sits where the page puts its callback id, and the reply repeats it as its
        // first argument.
        String token = String.valueOf(++calls);
        // The nested type is loaded by name and instantiated by reflection, because the test does
        // not reference it directly. A proxy returning null for every method is enough, since
        // replies are read from the evaluated JavaScript.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        shadowOf(core).getWebChromeClient().onJsPrompt(core, core.getUrl(),
                "hybrid://" + object + ":" + token + "/" + method + "?" + Uri.encode(params), "",
                JsPromptResult.class.getConstructor(receiver).newInstance(done));
        String prefix = "window.WindVane&&window.WindVane.";
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            String js = shadowOf(core).getLastEvaluatedJavascript();
            // A reply looks like window.WindVane&&window.WindVane.onSuccess("1",{...}). Matching
            // on the quoted token followed by a comma picks this call's reply and not an earlier
            // one.
            if (js != null && js.contains("(" + JSONObject.quote(token) + ",")) {
                // The text between the prefix and the first parenthesis is the callback name, such
                // as onSuccess or onFailure.
                String kind = js.substring(prefix.length(), js.indexOf('('));
                // Wrapping the argument list in brackets lets it parse as a JSON array, whose
                // element 1 is the result as a string.
                String json = new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(1);
                return new JSONObject(json).put("answer", kind);
            }
            System.gc(); // plugins may hold the call's context weakly, as MtopBridge does
            // Advances the main looper by 50 ms of fake time and also sleeps 50 ms of real time,
            // so both main-thread work and background threads move on. The loop gives up after 30
            // s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        throw new AssertionError("no answer to " + object + "." + method + ", last: " + shadowOf(core).getLastEvaluatedJavascript());
    }

    @Test
    public void pageCallsReachThePlugins() throws Exception {
        MtopGateway gateway = new MtopGateway(new File("stubs/gateway/data.json"));
        gateway.start(0);
        System.setProperty("mtop.gateway", "localhost:" + gateway.getPort());
        try {
            // The launcher intent starts the app the way the home screen would.
            screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            UrlOpenerRegistry.openUrl(screens.top(), "http://page.test/inspect");
            screens.settle();
            core = ((BrowserActivity) screens.top()).getBrowserFragment().getWebView().getCoreWebView();
            // the boot's container set-up registers the plugins (DiagnoseBridge after the other two)
            for (int i = 0; i < 100 && WVPluginManager.getPluginClass("DiagnoseBridge") == null; i++) {
                screens.settle();
            }

            // MtopWVPlugin.send: the request goes through RemoteBusiness to the gateway, the answer carries ret, code, stat
            JSONObject regions = call("MtopWVPlugin", "send",
                    "{\"api\":\"mtop.briretec.trace.seller.channel.getRegionList\",\"v\":\"1.0\",\"param\":{\"level\":3}}");
            // The whole reply is the failure message, so a wrong answer shows its ret.
            assertEquals(regions.toString(), "onSuccess", regions.getString("answer"));
            assertEquals("SUCCESS::调用成功", regions.getJSONArray("ret").getString(0));
            assertEquals("200", regions.getString("code"));
            // isFromCache is "0", meaning the answer was not served from a cache.
            assertEquals("0", regions.getString("isFromCache"));
            assertTrue(regions.getJSONObject("stat").has("oneWayTime"));
            assertTrue(regions.toString(), regions.getJSONObject("data").length() > 0);
            // An api the gateway doesn't know reaches onFailure with a FAIL_SYS_API_NOT_FOUNDED
            // ret.
            JSONObject unknown = call("MtopWVPlugin", "send", "{\"api\":\"mtop.nothing.here\",\"v\":\"1.0\"}");
            assertEquals("onFailure", unknown.getString("answer"));
            assertTrue(unknown.getJSONArray("ret").getString(0).startsWith("FAIL_SYS_API_NOT_FOUNDED"));
            // A request without an api field is answered with the HY_PARAM_ERR ret.
            assertEquals("HY_PARAM_ERR", call("MtopWVPlugin", "send", "{\"v\":\"1.0\"}").getJSONArray("ret").getString(0));

            // DiagnoseBridge: the feedback asks for the log upload; an image is made ready for upload
            ShadowLog.clear();
            // onSuccess only shows the call was accepted; the upload request is logged later, so
            // the test waits for it below.
            assertEquals("onSuccess", call("DiagnoseBridge", "startDiagnose",
                    "{\"feedbackId\":7,\"feedbackContent\":\"scanner froze\"}").getString("answer"));
            boolean uploaded = false;
            // Up to 400 rounds of 50 ms (20 s) scan every log line for one starting "upload asked"
            // that carries the feedback content.
            for (int i = 0; i < 400 && !uploaded; i++) {
                Thread.sleep(50);
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    uploaded |= item.msg != null && item.msg.startsWith("upload asked") && item.msg.contains("content=scanner froze");
                }
            }
            assertTrue(uploaded);
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
            // An empty file at a real path serves as the picture to prepare.
            new FileOutputStream(photo).close();
            assertEquals("onSuccess", call("DiagnoseBridge", "prepareUpload",
                    "{\"localPath\":\"" + photo.getAbsolutePath() + "\"}").getString("answer"));
            String event = shadowOf(core).getLastEvaluatedJavascript();
            // The event may be fired after the call's own reply, so the last evaluated JavaScript
            // is rechecked over up to 40 settles.
            for (int i = 0; i < 40 && !event.contains("prepareUploadSuccesss"); i++) {
                screens.settle();
                event = shadowOf(core).getLastEvaluatedJavascript();
            }
            // In the event's arguments, element 0 is the event name and element 1 is its JSON
            // payload.
            JSONArray fired = new JSONArray("[" + event.substring(event.indexOf('(') + 1, event.lastIndexOf(')')) + "]");
            assertEquals("DiagnoseBridge.Event.prepareUploadSuccesss", fired.getString(0));
            assertTrue(event, new JSONObject(fired.getString(1)).getString("url").startsWith("//wvcache/images/"));

            // Notification: the page's notification goes to the container's event 3005
            final Object[] heard = new Object[1];
            WVEventService.getInstance().addEventListener(new WVEventListener() {
                public Object onEvent(int id, Object... args) {
                    // Only event 3005 is recorded, though the listener is told of every container
                    // event.
                    if (id == 3005) {
                        heard[0] = args[0];
                    }
                    return null;
                }
            });
            assertEquals("onSuccess", call("Notification", "postNotificationToNative",
                    "{\"event\":\"inspected\"}").getString("answer"));
            // The page's params string arrives unchanged as the event's first argument.
            assertEquals("{\"event\":\"inspected\"}", heard[0]);
        } finally {
            // Stopped even when an assertion fails, so the port is freed.
            gateway.stop();
        }
    }
}
