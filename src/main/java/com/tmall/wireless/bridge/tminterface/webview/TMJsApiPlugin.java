/*
 * Base class for WindVane JS bridge plugins. The bridge calls initialize to bind the plugin to its
 * Context and web view. Subclasses then send results back to the page through an
 * OnJsCallbackListener, which receives a status code, a message string and the callback id.
 */
package com.tmall.wireless.bridge.tminterface.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

public abstract  class TMJsApiPlugin extends WVApiPlugin {
    public Context ctx;
    /**
     * Set by whoever hosts the plugin; while it is null, results sent through notifySendJsCallback
     * are dropped.
     */
    public OnJsCallbackListener listener;
    public WVUCWebView webView;

    public static interface OnJsCallbackListener {
        public void sendJavascript(int status, String msg, String callbackId);
    }

    /**
     * The bridge binds the plugin to its page: ctx and webView follow the WindVane binding.
     */
    @Override
    public void initialize(Context context, IWVWebView webView, Object paramObj) {
        super.initialize(context, webView, paramObj);
        this.ctx = context;
        // Only a UC-based web view is stored; for any other IWVWebView the webView field keeps its
        // previous value.
        if (webView instanceof WVUCWebView) {
            this.webView = (WVUCWebView) webView;
        }
    }

    /**
     * The WindVane entry. A plugin that handles no action leaves the call unhandled.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    public void notifySendJsCallback(int status, String msg, String callbackId) {
        if (this.listener != null) {
            this.listener.sendJavascript(status, msg, callbackId);
        }
    }

    public void notifyJsCallback(TMPluginResult tMPluginResult, String callbackId) {
        // Passes the status ordinal and the JSON-like string, e.g. Status.OK with no message gives
        // 1 and {status:1,message:{"msg":"OK"},keepCallback:false}.
        notifySendJsCallback(tMPluginResult.getStatus(), tMPluginResult.getJSONString(), callbackId);
    }
}
