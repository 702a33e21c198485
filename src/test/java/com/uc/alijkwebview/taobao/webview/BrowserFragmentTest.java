/*
 * Runs the UC browser page end to end after a full app start. The test opens a URL through the
 * app's router, then plays the web engine's part by calling the shadow web view's client and
 * chrome client directly. Before opening, it sets up the web host list in the Orange store, an
 * ad-block delegate, a share delegate and a page task type. It then checks the loaded URL and user
 * agent, ad blocking, sharing, pull to refresh, the order of back handling and the file chooser.
 * The helpers share one Screens instance and act on whatever BrowserActivity open left on top.
 */
package com.uc.alijkwebview.taobao.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.briretec.client.base.task.AHTaskManager;
import com.briretec.client.base.task.IAHTask;
import com.briretec.client.base.task.IUIoperator;
import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.selvodor.inspection.StartWithConsentTest;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.webview.AHWebViewInit;
import com.taobao.selvodor.webview.BrowserActivity;
import com.uc.alijkwebview.R;
import com.uc.alijkwebview.taobao.adblock.AdBlockDelegate;
import com.uc.alijkwebview.taobao.utils.UrlOpenerRegistry;
import com.uc.alijkwebview.taobao.utils.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The UC browser page as the app opens it for a url: load, back and the file chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartWithConsentTest.ConsentGivenApp.class)
public class BrowserFragmentTest {
    private final Screens screens = new Screens();

    /** Starts the app (its boot sets up the web container) if need be, and has it open url. */
    private WebView open(String url) {
        // Only the first call boots the app; later calls open another page on top of the running
        // app.
        if (screens.started.isEmpty()) {
            screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        }
        UrlOpenerRegistry.openUrl(screens.top(), url);
        screens.settle();
        // Returns the platform WebView inside the UC wrapper, whose shadow records loads,
        // evaluated scripts and back calls.
        return ((BrowserActivity) screens.top()).getBrowserFragment().getWebView().getCoreWebView();
    }

    /** What the web engine does once the page has loaded. */
    private void loaded(WebView core) {
        // The shadow does not finish a load by itself, so the test calls onPageFinished on the
        // registered client with the current URL.
        shadowOf(core).getWebViewClient().onPageFinished(core, core.getUrl());
        screens.settle();
    }

    /** A bridge call of the page: the prompt that the page's WindVane script makes. */
    private void prompt(WebView core, String call) throws Exception {
        // JsResult.ResultReceiver is not public API, so it is looked up by name and implemented by
        // a proxy whose methods do nothing; JsPromptResult is then built through its reflected
        // constructor.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        // The bridge call is the prompt message, with an empty default value.
        shadowOf(core).getWebChromeClient().onJsPrompt(core, core.getUrl(), call, "",
                JsPromptResult.class.getConstructor(receiver).newInstance(done));
        screens.settle();
    }

    /** A page task that a business module registers for ahTaskType=inspect. */
    public static class InspectTask implements IAHTask {
        /**
         * Set by pause and cleared by resume; resume also marks the task finished, which the back
         * test checks after cancelling the confirm dialog.
         */
        boolean paused;
        boolean finished;

        public void mount(String taskInfo, String url) {
        }

        public void showUI(IUIoperator uiOperator) {
        }

        public void unMount() {
        }

        public void pause() {
            paused = true;
        }

        public void resume() {
            paused = false;
            finished = true;
        }

        public boolean isFinish() {
            return finished;
        }

        public String getTaskDesc() {
            return "inspection in progress";
        }
    }

    @Test
    public void browserPage() throws Exception {
        // The host list has a space after the comma, so the page's host gets the ttid only if the
        // entries are trimmed.
        RuntimeEnvironment.getApplication().getSharedPreferences("orange_config", 0).edit()
                .putString("briretec_webconfig", "{\"briretec_webview_host\":\"other.test, page.test\"}").commit();
        // This delegate is always on, adds a base script and two CSS selectors, and blocks only
        // requests under the ads host.
        AHWebViewInit.getInstance().setADBlockDelegate(new AdBlockDelegate() {
            public boolean isEnabled() {
                return true;
            }

            public String getBaseJs() {
                return "adblock();";
            }

            public List<String> getCssSelectors() {
                return Arrays.asList(".ad", "img[alt='ad']");
            }

            public String getScriptPrefix() {
                return "";
            }

            public boolean shouldBlock(String url, String mainUrl, String frameHost, int requestContext) {
                return url.startsWith("http://ads.test/");
            }
        });
        // The share delegate copies the params it gets into this map for the share assertions.
        final Map<String, Object> shared = new HashMap<>();
        AHWebViewInit.getInstance().setShareDelegate((activity, params) -> shared.putAll(params));
        // Registering InspectTask for the inspect type lets the page's ahTaskType=inspect
        // parameter produce a task once it loads.
        AHTaskManager.getInstance().registerTask("inspect", InspectTask.class.getName());
        // enablePullToRefresh=1 turns on the refresh layout that pull drives below.
        String url = "http://page.test/a?enablePullToRefresh=1&ahTaskType=inspect";
        WebView core = open(url);
        BrowserActivity page = (BrowserActivity) screens.top();

        // the url gets the ttid (a whitelisted host), the user agent the app, T-UA and ttid
        assertEquals(url + "&ttid=" + Uri.encode(GlobalConfig.getTTID()), shadowOf(core).getLastLoadedUrl());
        String ua = core.getSettings().getUserAgentString();
        assertTrue(ua, ua.contains(" AliApp(AK/1.4.0.1) WindVane/"));
        assertTrue(ua, ua.endsWith(" T-UA=" + VersionInfo.VERSION_INFO + " ANDROID/" + GlobalConfig.getTTID()));

        // once loaded: the ad-block CSS goes into the page, and the page's task is mounted, a missing favicon
        // (a sub-resource's 404) failing no page
        WebResourceRequest favicon = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false
                        : m.getName().equals("getUrl") ? Uri.parse("http://page.test/favicon.ico") : null);
        // The proxy returns false for every boolean method, so isForMainFrame is false and this
        // 404 belongs to a sub-resource.
        shadowOf(core).getWebViewClient().onReceivedHttpError(core, favicon,
                new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null));
        loaded(core);
        assertNotNull(page.getBrowserFragment().task);
        // The selectors are joined with ^^^ and their single quotes escaped, then appended to the
        // base script in one evaluated call.
        assertEquals("adblock();$UCADBlock.injectCSSCode('.ad^^^img[alt=\\'ad\\']');",
                shadowOf(core).getLastEvaluatedJavascript());

        // with ad blocking on, the page's own image loads; one that a block rule matches is blanked and hidden
        assertNull(shadowOf(core).getWebViewClient().shouldInterceptRequest(core, image("http://page.test/logo.png")));
        assertNotNull(shadowOf(core).getWebViewClient().shouldInterceptRequest(core, image("http://ads.test/banner.png")));
        assertEquals("$UCADBlock.hideBlockedElement('http://ads.test/banner.png', 'img', false);",
                shadowOf(core).getLastEvaluatedJavascript());

        // the share button: the page's share data goes to the app's share handler
        page.findViewById(R.id.right_icon).performClick();
        // Clicking share evaluates a script with a callback; handing that callback the page's JSON
        // plays the page's reply, and link arrives as shareUrl.
        shadowOf(core).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"title\":\"Recall notice\","
                + "\"content\":\"Batch 42\",\"imageUrl\":\"http://page.test/recall.png\",\"link\":\"http://page.test/recall\"}");
        assertEquals("Recall notice", shared.get("title"));
        assertEquals("http://page.test/recall", shared.get("shareUrl"));

        // The simulated pull must reload the page exactly once.
        pull(page.findViewById(R.id.refreshLayout));
        assertEquals(1, shadowOf(core).getReloadInvocations());

        backWalksTaskPageAndHistory(page, core);
        fileChooserDeliversGalleryAndCamera(page, core);

        // a page opened with isBackToPop=true leaves on back, whatever its history
        WebView popCore = open("http://page.test/pop?isBackToPop=true");
        shadowOf(popCore).pushEntryToHistory("http://page.test/list");
        shadowOf(popCore).pushEntryToHistory("http://page.test/pop");
        assertFalse(((BrowserActivity) screens.top()).getBrowserFragment().onBackPressed());
        assertEquals(0, shadowOf(popCore).getGoBackInvocations());
    }

    /** An image request of the page, as the web core sends it: not for the main frame, its kind in a header. */
    private static WebResourceRequest image(String url) {
        // Every boolean method returns false, so isForMainFrame is false; the uc-request-context
        // header carries the resource kind, and all other methods return null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false
                        : m.getName().equals("getUrl") ? Uri.parse(url)
                        : m.getName().equals("getRequestHeaders") ? Collections.singletonMap("uc-request-context", "14")
                        : null);
    }

    private void pull(View refresh) {
        // Down at y=10, two moves reaching y=400 within 100 ms, then up: a 390 px pull downward.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Back: the task's confirm, then the page's own back handler, then history, never onto the cashier. */
    private void backWalksTaskPageAndHistory(BrowserActivity page, WebView core) throws Exception {
        // The task from ahTaskType=inspect: back pauses it and shows a confirm, and tapping cancel
        // resumes it, which sets finished.
        InspectTask task = (InspectTask) page.getBrowserFragment().task;
        page.onBackPressed();
        assertTrue(task.paused);
        screens.tap("取消");
        assertTrue(task.finished);

        // The page declares through the bridge that it handles back itself, so the next back fires
        // a back event into the page; the second call with 0 hands back handling to the fragment
        // again.
        prompt(core, "hybrid://SelvodorReg:1/isJSProcessBack?" + Uri.encode("{\"isJSProcessBack\":1}"));
        page.onBackPressed();
        assertEquals("window.WindVane&&window.WindVane.fireEvent(\"back\",\"{}\");", shadowOf(core).getLastEvaluatedJavascript());
        prompt(core, "hybrid://SelvodorReg:2/isJSProcessBack?" + Uri.encode("{\"isJSProcessBack\":0}"));

        // With two history entries, back calls goBack once on the WebView.
        shadowOf(core).pushEntryToHistory("http://page.test/list");
        shadowOf(core).pushEntryToHistory("http://page.test/detail");
        page.onBackPressed();
        assertEquals(1, shadowOf(core).getGoBackInvocations());

        // When the previous entry is the cashier page, onBackPressed returns false and the goBack
        // count stays at 1.
        shadowOf(core).pushEntryToHistory("https://mclient.alipay.com/h5/cashierPay.htm?order=1");
        shadowOf(core).pushEntryToHistory("http://page.test/paid");
        assertFalse(page.getBrowserFragment().onBackPressed());
        assertEquals(1, shadowOf(core).getGoBackInvocations());
    }

    /** The page's file chooser: an image from the gallery, a photo from the camera through the FileProvider. */
    private void fileChooserDeliversGalleryAndCamera(BrowserActivity page, WebView core) throws Exception {
        // A one-slot array lets the callback store what the page receives, checked after each
        // choice.
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> toPage = new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        };
        // an input that names no type gets the picker too; with storage denied the page still gets an answer (none)
        chosen[0] = new Uri[0];
        shadowOf(core).getWebChromeClient().onShowFileChooser(core, toPage, new Chooser());
        pickItem("从相册选择");
        // Request code 1 is answered with a denial; cancelling the dialog that follows must send
        // null to the page.
        screens.top().onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        screens.tap("取消");
        assertNull(chosen[0]);

        // With these permissions granted, the next picks start their intents directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(core).getWebChromeClient().onShowFileChooser(core, toPage, new Chooser("image/*"));
        pickItem("从相册选择");
        // The gallery pick is an ACTION_PICK started for a result; RESULT_OK with the image URI
        // must pass exactly that URI to the page.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen[0]);

        shadowOf(core).getWebChromeClient().onShowFileChooser(core, toPage, new Chooser("image/*"));
        pickItem("拍照");
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        // The camera's output URI uses the app's FileProvider authority, and its last segment is
        // the file name of the chooser's photoPath.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.selvodor.inspection.provider", output.getAuthority());
        BrowserWebChromeClient chrome = (BrowserWebChromeClient) page.getBrowserFragment().getWebView().getWebChromeClient();
        File photo = new File(chrome.fileChooser.photoPath);
        assertEquals(photo.getName(), output.getLastPathSegment());
        // An empty file is created at that path because the camera result carries no data; the
        // page must get that file's own file URI.
        new FileOutputStream(photo).close();
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, chosen[0]);
    }

    private void pickItem(String item) {
        ShadowAlertDialog dialog = shadowOf((AlertDialog) screens.dialog());
        // Clicks the item whose text equals item; indexOf gives -1 if no item has that text.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(item));
        screens.settle();
    }

    /**
     * Fixed FileChooserParams for opening a single file with the given accept types; capture is
     * off, and title, filename hint and intent are null.
     */
    private static class Chooser extends android.webkit.WebChromeClient.FileChooserParams {
        private final String[] types;

        /**
         * Called with no arguments, types is an empty array, not null.
         */
        Chooser(String... types) {
            this.types = types;
        }

        public int getMode() {
            return MODE_OPEN;
        }

        public String[] getAcceptTypes() {
            return types;
        }

        public boolean isCaptureEnabled() {
            return false;
        }

        public CharSequence getTitle() {
            return null;
        }

        public String getFilenameHint() {
            return null;
        }

        public Intent createIntent() {
            return null;
        }
    }
}
