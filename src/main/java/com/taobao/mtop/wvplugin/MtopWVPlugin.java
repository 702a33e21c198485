package com.taobao.mtop.wvplugin;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * "MtopWVPlugin" JS API: send makes the mtop request a page describes (through MtopBridge) and
 * answers the page with the result.
 */
public class MtopWVPlugin extends WVApiPlugin {

    private final MtopBridge mtopBridge = new MtopBridge(this);

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("send".equals(action)) {
            send(callback, params);
            return true;
        }
        return false;
    }

    public void send(WVCallBackContext context, String params) {
        mtopBridge.sendRequest(context, params);
    }

    /** Answers the page that sent the request. */
    public void wvCallback(MtopResult mtopResult) {
        WVCallBackContext context = mtopResult.getJsContext();
        if (context == null) {
            return;
        }
        if (mtopResult.isSuccess()) {
            context.success(mtopResult.toString());
        } else {
            context.error(mtopResult.toString());
        }
    }

    /** The url of the calling page, "" when unknown. */
    public String getCurrentUrl() {
        String url = mWebView == null ? null : mWebView.getUrl();
        return url == null ? "" : url;
    }

    public String getUserAgent() {
        return mWebView instanceof WVUCWebView ? ((WVUCWebView) mWebView).getUserAgentString() : "";
    }
}
