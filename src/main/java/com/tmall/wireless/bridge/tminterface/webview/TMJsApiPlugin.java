package com.tmall.wireless.bridge.tminterface.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

/**
 * Base for JS bridge plugins. Results reach the page only through the listener, so a plugin
 * without one sends nothing.
 */
public abstract  class TMJsApiPlugin {
    public Context ctx;
    public OnJsCallbackListener listener;
    public WVUCWebView webView;

    public static interface OnJsCallbackListener {
        public void sendJavascript(int status, String msg, String callbackId);
    }

    /**
     * A callback sent while no listener is set is dropped without notice.
     */
    public void notifySendJsCallback(int status, String msg, String callbackId) {
        if (this.listener != null) {
            this.listener.sendJavascript(status, msg, callbackId);
        }
    }

    /**
     * Sends the status ordinal together with the whole result literal from getJSONString.
     */
    public void notifyJsCallback(TMPluginResult tMPluginResult, String callbackId) {
        notifySendJsCallback(tMPluginResult.getStatus(), tMPluginResult.getJSONString(), callbackId);
    }
}
