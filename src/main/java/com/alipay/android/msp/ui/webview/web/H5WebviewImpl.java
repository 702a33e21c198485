/*
 * Wraps an IWebView obtained from WebViewFactory and puts a JavaScript bridge, a plugin registry
 * and an auto-login step in front of page loads. The constructor picks the engine from the
 * "useSysWebView" bundle entry. It then configures settings and client proxies, extends the user
 * agent and registers the built-in plugins. After that, most IH5WebView methods delegate straight
 * to the wrapped view. Script callbacks go through JsBridgeImpl, while H5Event objects are routed
 * to H5PluginManager along with the stored context. destroy must be the last call, because it
 * nulls mWebView.
 */
package com.alipay.android.msp.ui.webview.web;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.ui.webview.auth.AliAutoLoginManager;
import com.alipay.android.msp.ui.webview.auth.AutoLoginCallback;
import com.alipay.android.msp.ui.webview.auth.AutoLoginResult;
import com.alipay.android.msp.ui.webview.jsbridge.H5Event;
import com.alipay.android.msp.ui.webview.jsbridge.JsBridgeImpl;
import com.alipay.android.msp.ui.webview.jsbridge.JsScriptLoader;
import com.alipay.android.msp.ui.webview.plugin.H5AutoLoginPlugin;
import com.alipay.android.msp.ui.webview.plugin.H5BridgePlugin;
import com.alipay.android.msp.ui.webview.plugin.H5MtopPlugin;
import com.alipay.android.msp.ui.webview.plugin.H5NotifyPlugin;
import com.alipay.android.msp.ui.webview.plugin.H5Plugin;
import com.alipay.android.msp.ui.webview.plugin.H5PluginManager;
import com.alipay.android.msp.ui.webview.plugin.H5RpcPlugin;
import com.alipay.android.msp.ui.webview.plugin.H5SchemePlugin;
import com.alipay.android.msp.ui.webview.plugin.H5ToastPlugin;
import com.alipay.android.msp.utils.LogUtil;

import java.util.Map;

public class H5WebviewImpl implements IH5WebView {
    /**
     * Construction context, used for auto-login, the client-version lookup and plugin dispatch;
     * destroy clears it.
     */
    private Context             mContext;
    /**
     * May be null; getParams returns it unchanged.
     */
    private Bundle              mParams;
    private IWebView            mWebView;
    private JsScriptLoader      mJsScriptLoader;
    private H5PluginManager     mH5PluginManager;
    private JsBridgeImpl        mJsBridge;

    public H5WebviewImpl(Context context, Bundle params) {
        mContext = context;
        mParams = params;
        String useSysWebView = params != null ? params.getString("useSysWebView", "no") : "no";
        // Only the exact string "yes" makes the factory flag true; a null bundle, a missing key or
        // any other value passes false.
        mWebView = WebViewFactory.inst().createWebView(context, "yes".equals(useSysWebView));
        mJsScriptLoader = new JsScriptLoader();
        mH5PluginManager = new H5PluginManager();
        // The bridge is built before the chrome client proxy, because that proxy takes it as an
        // argument.
        mJsBridge = new JsBridgeImpl(this);
        IWebSettings settings = mWebView.getWebSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSavePassword(false);
        setWebViewClient(new WebViewClientProxy(this));
        setWebChromeClient(new WebChromeClientProxy(this, mJsBridge));
        H5BridgePolicy.negotiate();
        // Remove the JS interfaces that older system WebViews expose by default
        if(Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
        initUserAgent();
        initView(params);
        initH5Plugins();
    }

    /**
     * Consumes every long press by returning true, so the view's default long-press handling never
     * runs; the listener is installed only when a params bundle was supplied.
     */
    private void initView(Bundle params) {
        if(params == null) {
            return ;
        }
        getView().setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void initUserAgent() {
        try {
            IWebSettings settings= mWebView.getWebSettings();
            String defUA = settings.getUserAgentString();
            // Appends an SDK marker and then an app token that carries the client version twice.
            // If anything throws before the final set, the error is logged and the default user
            // agent stays as it was.
            defUA+=" AlipaySDK_mini/10.8.24.1";
            String clientVersion = H5Utils.getClientVersion(mContext);
            settings.setUserAgentString(defUA+" AliApp(TB/"+clientVersion+") TaobaoClient/"+clientVersion+" Language/zh-Hans");
        } catch(Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * The url argument is not passed on; the manager receives the context, false and the caller's
     * callback. If that call throws, the callback still gets a result with code "1001", so a
     * deferred load always hears back before the error is logged.
     */
    private void autoLogin(final String url, final AutoLoginCallback callback) {
        try {
            AliAutoLoginManager.inst().autoLoginAlipay(mContext, false, callback);
        } catch(Throwable e) {
            if(callback != null) {
                AutoLoginResult result = new AutoLoginResult();
                result.resultCode = "1001";
                callback.onAutoLogin(result);
            }
            LogUtil.printExceptionStackTrace(e);
        }
    }

    @Override
    public Context getContext() {
        // Read from the wrapped view rather than from mContext, so it does not depend on the
        // stored field.
        return getView().getContext();
    }

    @Override
    public Bundle getParams() {
        return mParams;
    }

    @Override
    public void loadUrl(final String url) {
        // When the manager accepts the URL, the load moves into the callback and runs only for
        // result code "1000". A null result or any other code drops it silently; for example, the
        // "1001" produced by a failing autoLogin means the page never loads.
        if(AliAutoLoginManager.inst().canAutoLogin(url)) {
            autoLogin(url, new AutoLoginCallback() {
                @Override
                public void onAutoLogin(AutoLoginResult result) {
                    if(result!=null && TextUtils.equals(result.resultCode,"1000")){
                        mWebView.loadUrl(url);
                    }
                }
            });
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
        // Same deferral as the single-argument overload; the headers are captured and passed along
        // once login succeeds.
        if(AliAutoLoginManager.inst().canAutoLogin(url)) {
            autoLogin(url, new AutoLoginCallback() {
                @Override
                public void onAutoLogin(AutoLoginResult result) {
                    if(result!=null && TextUtils.equals(result.resultCode,"1000")){
                        mWebView.loadUrl(url, additionalHttpHeaders);
                    }
                }
            });
        } else {
            mWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public View getView() {
        return mWebView.getView();
    }

    @Override
    public int getCoreType() {
        return mWebView.getCoreType();
    }

    @Override
    public void setWebViewClient(IWebViewClient webViewClient) {
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void setWebChromeClient(com.alipay.android.app.ui.webview.web.IWebChromeClient webChromeClient) {
        mWebView.setWebChromeClient(webChromeClient);
    }

    @Override
    public IWebSettings getWebSettings() {
        return mWebView.getWebSettings();
    }

    @Override
    public void destroy() {
        // Plugins and the bridge are released first, while the web view they were built around
        // still exists; the context is cleared last.
        mH5PluginManager.onDestroy();
        mJsBridge.onDestroy();
        destroyWebView();
        mContext = null;
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public void callJsBack(JSONObject jo, String callbackId) {
        // Both callJsBack overloads pass false, and callJsBackWithCallbackKept differs from them
        // only by passing true.
        mJsBridge.callJsBack(jo, callbackId, false);
    }

    @Override
    public void callJsBack(org.json.JSONObject jo, String callbackId) {
        mJsBridge.callJsBack(jo, callbackId, false);
    }

    @Override
    public void callJsBackWithCallbackKept(JSONObject jo, String callbackId) {
        mJsBridge.callJsBack(jo, callbackId, true);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback){
        mWebView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public boolean dispatchEvent(H5Event event) {
        // Hands the plugin manager mContext, which destroy sets to null.
        return mH5PluginManager.dispatch(mContext, event);
    }

    @Override
    public void loadJsBridge() {
        mJsScriptLoader.loadJsBridge(this);
    }

    @Override
    public void resetJsBridge() {
        mJsScriptLoader.resetJsBridge();
    }

    @Override
    public void register(H5Plugin plugin) {
        mH5PluginManager.register(plugin);
    }

    /**
     * Seven built-in plugins are registered at construction, and all but H5SchemePlugin receive
     * this wrapper; callers can add more later through register.
     */
    private void initH5Plugins() {
        register(new H5BridgePlugin(this));
        register(new H5AutoLoginPlugin(this));
        register(new H5SchemePlugin());
        register(new H5RpcPlugin(this));
        register(new H5NotifyPlugin(this));
        register(new H5ToastPlugin(this));
        register(new H5MtopPlugin(this));
    }

    private void destroyWebView() {
        // A null field means the view was already destroyed, so repeated calls stop here.
        if(mWebView == null) {
            return;
        }
        try {
            // Blanks the page and reloads before detaching. This loadUrl passes through the same
            // auto-login check as any caller's.
            loadUrl("about:blank");
            reload();
            View view = getView();
            ViewParent vp = view.getParent();
            // The view is detached only when its parent is a ViewGroup; with no parent, nothing is
            // removed.
            if(vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(view);
            }
        } catch(Throwable e) {
            // Errors while blanking or detaching are only logged, so the view is still destroyed
            // and the field nulled below.
            LogUtil.printExceptionStackTrace(e);
        }
        mWebView.destroy();
        mWebView = null;
    }
}
