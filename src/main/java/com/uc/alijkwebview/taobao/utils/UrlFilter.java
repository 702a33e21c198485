package com.uc.alijkwebview.taobao.utils;

import android.content.Context;

import com.uc.webview.export.WebView;

/**
 * URL 过滤器接口
 */
public interface UrlFilter {

    /**
     * 过滤 URL
     *
     * @param webView  WebView 实例
     * @param context  上下文
     * @param url      需要过滤的 URL
     * @return 过滤结果
     */
    boolean filtrate(final WebView webView, final Context context, final String url);
}
