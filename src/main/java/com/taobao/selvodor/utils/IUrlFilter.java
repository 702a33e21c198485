package com.taobao.selvodor.utils;

import android.content.Context;

import com.uc.webview.export.WebView;

/**
 * A filter of the web view's URLs: true when it handled the URL, which the web view then does not
 * load.
 */
public interface IUrlFilter {
    boolean filtrate(WebView webView, Context context, String url);
}
