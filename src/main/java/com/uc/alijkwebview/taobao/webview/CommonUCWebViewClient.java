/*
 * Customises the UC-kernel web view client that drives page loads in the browser screen. Each
 * navigation passes through a chain of URL filters and an optional handler block. It may then be
 * moved into a new browser container, and is otherwise routed by scheme and suffix to the WebView,
 * an external launcher or a URL opener. Page start and finish update shared load state (firstLoad,
 * lastUrl, pageFinished, hasLoadError), which drives tracking and the one-time task loader, and
 * send what codes 400, 401 and 402 to messageHandler. Sub-resource requests are checked against
 * the ad block rule; a blocked one gets an empty response plus a script that hides its element.
 */
package com.uc.alijkwebview.taobao.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.briretec.client.base.task.AHTaskManager;
import com.briretec.client.monitor.AHMAlarm;
import com.briretec.client.monitor.AHMonitor;
import com.briretec.client.webview.lifecycle.WebPageLifeCycleCallbacksMgr;
import com.briretec.client.webview.security.WebSecurityControl;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.webview.BrowserActivity;
import com.uc.alijkwebview.taobao.adblock.AdBlockDelegate;
import com.uc.alijkwebview.taobao.adblock.AdBlockHolder;
import com.uc.alijkwebview.taobao.adblock.RequestContextParser;
import com.uc.alijkwebview.taobao.adblock.WebADStatistics;
import com.uc.alijkwebview.taobao.navigation.BrowserNavigator;
import com.uc.alijkwebview.taobao.utils.ExternalUrlLauncher;
import com.uc.alijkwebview.taobao.utils.UrlFilter;
import com.uc.alijkwebview.taobao.utils.UrlFilterHolder;
import com.uc.alijkwebview.taobao.utils.UrlOpenerRegistry;
import com.uc.alijkwebview.taobao.utils.WebMessageHandler;
import com.uc.alijkwebview.taobao.utils.WebMonitor;
import com.uc.alijkwebview.track.TrackLogger;
import com.uc.alijkwebview.wireless.webview.filter.ExternalUrlFilter;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 以UC为内核的定制WebViewClient
 */
public final class CommonUCWebViewClient extends WVUCWebViewClient {

    private static final String TAG = "CommonUCWebViewClient";

    /**
     * URL of the last finished page, compared in onPageFinished so that a repeated finish for the
     * same address is not tracked again.
     */
    private String lastUrl;
    /**
     * True after a page finishes and false once a load starts; onPageStarted uses it to tell a
     * fresh load from a redirect.
     */
    private boolean firstLoad = true;

    /**
     * Receives what 400 on an allowed page start, 401 on finish or when a URL is handed to an app,
     * and 402 with the error code in arg1; its shouldBlock also vetoes navigations.
     */
    protected WebMessageHandler messageHandler;
    boolean openInNewContainer = false;//whether clone a new browser activity
    /**
     * Checked in insertion order, and the first true result wins: the holder's shared filter if it
     * was set at construction, then ExternalUrlFilter.
     */
    private List<UrlFilter> urlFilters = new LinkedList<>();
    /**
     * Read from AdBlockHolder once when the client is created, so a later change to the holder
     * does not reach this instance.
     */
    private AdBlockDelegate adBlockRule = AdBlockHolder.delegate;
    private WebSecurityControl securityControl;
    /**
     * Evaluated in the page on an allowed page start and again on page finish, whenever it is
     * non-empty.
     */
    private String injectedScript;
    private WebADStatistics adStatistics = new WebADStatistics();
    /**
     * Set on the first page finish and not cleared in this class; from then on openInNewContainer
     * moves http navigations into a new container.
     */
    private boolean pageFinished;
    /**
     * Set by a main-frame 404 or a counted load error and cleared at the end of onPageFinished, so
     * it suppresses the task loader only for the page that failed.
     */
    private boolean hasLoadError;

    public CommonUCWebViewClient(Context context) {
        super(context);
        if (UrlFilterHolder.urlFilter != null) {
            addUrlFilter(UrlFilterHolder.urlFilter);
        }
        addUrlFilter(new ExternalUrlFilter());
        securityControl = new WebSecurityControl();
    }

    private void addUrlFilter(UrlFilter method) {
        urlFilters.add(method);
    }


    @Override
    public final void onPageFinished(WebView webView, String s) {
        TaoLog.d(TAG, "onPageFinished:" + s);
        WebPageLifeCycleCallbacksMgr.getInstance().onPageFinished(s);
        pageFinished = true;
        // The finished URL travels in obj with what 401, so the handler knows which page
        // completed.
        Message message = Message.obtain();
        message.obj = s;
        message.what = 401;

        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
        if (!TextUtils.isEmpty(injectedScript)) {
            webView.evaluateJavascript(injectedScript, null);

        }


        if (mContext != null) {
            Context ctx = mContext.get();
            if (ctx != null && ctx instanceof BrowserActivity) {
                BrowserActivity activity = (BrowserActivity) ctx;
                activity.resetTitleIfNec();
                // The close button shows only when there is history to go back to and the activity
                // has not hidden it.
                activity.showCloseView(webView.canGoBack() && !activity.hideCloseButton);
                BrowserFragment fragment = activity.getBrowserFragment();
                if (fragment != null && !hasLoadError) {

                    //ah task loader
                    String url = fragment.mUrl;
                    // taskFlag makes the task loader run at most once per fragment, even across
                    // later finishes. The type and info come from the fragment's own URL, not the
                    // finished page: for ahTaskType=x&ahTaskInfo=y, the task created for x is
                    // mounted with y and given a BrowserUiOperator.
                    if (!fragment.taskFlag) {
                        fragment.taskFlag = true;
                        String taskType = UrlUtils.getQueryParameter(url, "ahTaskType");
                        if (!TextUtils.isEmpty(taskType)) {
                            fragment.task = AHTaskManager.getInstance().createInstance(taskType);
                            // The task is mounted and shown only when the manager knows the type
                            // and the fragment already has its content view.
                            if (fragment.task != null && fragment.mContentView != null) {
                                String taskInfo = UrlUtils.getQueryParameter(url, "ahTaskInfo");
                                fragment.task.mount(taskInfo, url);
                                fragment.task.showUI(new BrowserUiOperator(fragment));
                            }
                        }
                    }

                }

            }
        }


        /********************************************************
         *              Tracker 统计 -- 记录页面加载       *
         ********************************************************/

        if (webView instanceof WVUCWebView) {
            if (s != null) {
                // firstLoad is normally false here because onPageStarted cleared it, so a finish
                // that follows a start is counted; a finish with no start in between is counted
                // only when its URL differs from lastUrl.
                if (!firstLoad || !s.equals(lastUrl)) {
                    TrackLogger.trackPageLoaded("default");
                    AHMonitor.commitSuccess(new AHMAlarm("WEB", "default"));
                }
            }

        }

        lastUrl = s;
        // Resetting this state marks the next onPageStarted as a new load rather than a redirect,
        // and clears the error for the next page.
        firstLoad = true;
        hasLoadError = false;

        securityControl.onPageFinished(webView, s);
        super.onPageFinished(webView, s);
    }

    @Override
    public final void onPageStarted(WebView webView, String s, Bitmap favicon) {
        TaoLog.d(TAG, "onPageStarted:" + s);
        WebPageLifeCycleCallbacksMgr.getInstance().onPageStarted(s);
        /********************************************************
         *              Tracker 统计-- 记录页面加载       *
         ********************************************************/
        if (webView instanceof WVUCWebView) {
            // A second start before any finish, as in a redirect chain, is logged as a redirect.
            if (firstLoad) {
                TrackLogger.trackPageLoading(s, "default");
            } else {
                //记录页面重定向打点
                TrackLogger.trackPageRedirect(s, "default");
            }
        }

        firstLoad = false;

        // When the security control rejects the URL, the injected script, the 400 message and the
        // superclass start handling are all skipped.
        if (securityControl.hasPermissionAndAlert(webView, s)) {
            if (!TextUtils.isEmpty(injectedScript)) {
                webView.evaluateJavascript(injectedScript, null);

            }
            Message message = Message.obtain();
            message.what = 400;

            if (messageHandler != null) {
                messageHandler.sendMessage(message);
            }

            super.onPageStarted(webView, s, favicon);

        }


    }

    @Override
    public final void onFormResubmission(WebView webView, Message dontResend,
                                         Message resend) {
        // Form data is resent without asking the user.
        resend.sendToTarget();
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        /********************************************************
         *              Tracker 统计  -- 记录错误信息         *
         ********************************************************/
        if(webResourceResponse != null){
            int statusCode = webResourceResponse.getStatusCode();
            // Only a 404 on the main frame marks the page as failed; sub-resource errors and other
            // statuses do not.
            if(statusCode == 404 && webResourceRequest.isForMainFrame()){
                hasLoadError = true;
            }
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public final void onReceivedError(WebView webView, int code, String desc,
                                      String url) {
        TaoLog.e(TAG, "Receive error, code: " + code + "; desc: " + desc + "; url: "
                + url);
        WebPageLifeCycleCallbacksMgr.getInstance().onReceivedError(code, desc, url);
        // Code -400 is handled as a scheme the view cannot load: the URL is offered to any app
        // through ACTION_VIEW, and the handler is told that loading finished with what 401.
        if (code == -400) {
            Uri uri = Uri.parse(url);
            // try if there is a native app can handle this scheme
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            /*
             * Add the new task flag only if the webview's context is not an activity.
             */
            if (!(webView.getContext() instanceof Activity)) {
                // Starting an activity from a non-activity context requires the new task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app handles the scheme, the error is only logged.
                TaoLog.e(TAG, "onReceivedError: ActivityNotFoundException, url=" + url);
            }

            Message m = Message.obtain();
            m.what = 401;
            if (messageHandler != null) {
                messageHandler.sendMessage(m);
            }
        } else {
            Message m = Message.obtain();
            m.what = 402;
            m.arg1 = code;
            if (messageHandler != null) {
                messageHandler.sendMessage(m);
            }
        }

        // Track Error
        String curUrl = webView.getUrl();
        // Counts codes -15 to -1, plus -80 and -50, as load errors; for example -2 counts, while
        // -16 and -400 do not.
        boolean isError = code > -16 && code < 0 || (code == -80) || (code == -50);
        if (isError) {
            hasLoadError = true;
            if (webView instanceof WVUCWebView) {
                // Errors are tracked only for the page being shown, or when the view has no URL
                // yet, so a failure reported under another URL is not logged.
                if (curUrl == null || (curUrl != null && curUrl.equals(url))) {
                    TrackLogger.trackError(desc + " [" + code + "]", url, "default");
                    WebMonitor.commitFail("default", "onReceivedError", "url: " + url + ", errorCode: " + code + ", errorMsg: " + desc);
                }
            }
        }

        super.onReceivedError(webView, code, desc, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        TaoLog.d(TAG, "shouldOverrideUrlLoading url:" + url);
        // Filters run before anything else; a filtered URL is consumed and never loaded.
        if (isUrlFiltered(webView, webView.getContext(), url)) {
            return true;
        }

        boolean isHandled = false;
        // Once a page has finished, an http navigation opens in a new browser through
        // BrowserNavigator, using the application context if the activity is gone, and the current
        // view calls goBack when it has history.
        if (openInNewContainer && url.startsWith("http")) {
            if (!pageFinished) {
                isHandled = super.shouldOverrideUrlLoading(webView, url);
            } else {
                Context ctx = mContext.get();
                if (ctx == null) {
                    ctx = GlobalConfig.getApplication();
                }

                TaoLog.d(TAG, "shouldOverrideUrlLoading openInNewContainer output url:" + url);
                BrowserNavigator.open(ctx, url, false);
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                isHandled = true;
            }

        }
        if (isHandled) {
            return true;

        }

        // An http URL without .apk loads here unless it ends in .pdf, which goes to the external
        // launcher. Every other URL, including any containing .apk, goes to UrlOpenerRegistry and
        // is consumed; for example, a link ending in /file.apk is not loaded in the page.
        if (url.startsWith("http") && !url.contains(".apk")) {
            if (url.endsWith(".pdf")) {
                ExternalUrlLauncher.launchUrl(webView.getContext(), url);
                return true;
            }
            return rewriteUrl(webView, url);
        } else {
            UrlOpenerRegistry.openUrl(webView.getContext(), url);
            return true;
        }
    }

    private boolean rewriteUrl(WebView webView, String url) {
        String loadUrl = url;
        if (!loadUrl.equals(url)) {
            webView.loadUrl(url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        try {

            // Main-frame requests are never ad-blocked.
            if (request.isForMainFrame()) {
                return super.shouldInterceptRequest(webView, request);
            }
            Map<String, String> requestHeaders = request.getRequestHeaders();
            String uc_request_context = requestHeaders.get("uc-request-context");
            boolean isApartFrame = false;
            // The UC request headers supply the resource context, frame host and main URL for the
            // block rule; 0 is passed as the fallback context.
            int context = RequestContextParser.parseInt(uc_request_context, 0);
            String uc_frame_host = requestHeaders.get("uc-frame-host");
            String uc_main_url =  requestHeaders.get("uc-main-url");

            if (adBlockRule != null && adBlockRule.isEnabled()
                    && adBlockRule.shouldBlock(String.valueOf(request.getUrl()), uc_main_url, uc_frame_host, context)) {

                String selector = null;
                // The context number picks the CSS selector that the page script uses to hide the
                // blocked element, and only context 20 also passes true. An unlisted context is
                // still blocked, but nothing is hidden.
                switch (context) {
                    case 13:
                        selector = "iframe";
                        break;

                    case 14:
                        selector = "img";
                        break;

                    case 20:
                        selector = "embed,object";
                        isApartFrame = true;
                        break;

                    case 24:
                        selector = "script";
                        break;

                    case 28:
                        selector = "link";
                        break;

                    case 30:
                        selector = "video,audio";
                        break;
                }

                if (selector != null) {
                    // The URL is escaped before being placed between single quotes in the script.
                    webView.evaluateJavascript(adBlockRule.getScriptPrefix() + "$UCADBlock.hideBlockedElement('"+escapeJsString(String.valueOf(request.getUrl()))+"', '"+selector+"', "+isApartFrame+");", null);
                }
                // The empty response is used in place of the blocked resource.
                return new WebResourceResponse("", "", null);
            }

        } catch (Exception e) {

        }
        // Any exception during the check falls through to the default handling, so the request is
        // not blocked.
        return super.shouldInterceptRequest(webView, request);
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // The c < 128 test limits Character.isLetterOrDigit to ASCII, so letters outside ASCII
            // are escaped too.
            if (c < 128 && (Character.isLetterOrDigit(c) || ":/.?=&-_%".indexOf(c) >= 0)) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Left-pads with zeros; a char is at most 0xFFFF, so the hex never needs more than
                // four digits.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * The string form only logs and defers to the superclass; ad blocking happens in the request
     * form above.
     */
    @Override
    @TargetApi(11)
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        TaoLog.i(TAG, "shouldInterceptRequest:" + s);
        return super.shouldInterceptRequest(webView, s);
    }


    private boolean isUrlFiltered(WebView webView, Context context, String url) {
        if (urlFilters != null) {
            for (UrlFilter filter : urlFilters) {
                boolean res = filter.filtrate(webView, context, url);
                if (res) {
                    return true;
                }
            }
        }
        boolean isBlock = false;
        try {
            // After the filters, the message handler may block the URL; if its check throws, the
            // URL is treated as blocked.
            isBlock = messageHandler != null && messageHandler.shouldBlock();
        } catch (Exception e) {
            return true;
        }
        return isBlock;
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        TaoLog.e(TAG, "onReceivedSslError:" + sslError.getUrl() + "errorMsg:" + sslError.toString());
        if (webView instanceof WVUCWebView) {
            // Tracking records the primary error code with the view's current URL, while the
            // monitor gets the SSL error's own URL; the superclass then decides how the error is
            // handled.
            TrackLogger.trackError("SSL_ERROR_ [" + sslError.getPrimaryError() + "]", webView.getUrl(), "default");
            WebMonitor.commitFail("default", "onReceivedSslError", "url: " + sslError.getUrl() + ", SslError: " + sslError.toString());

        }
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }



}
