/*
 * Forwards openUrl calls to a globally assigned UrlOpener. While none is assigned, both overloads
 * do nothing and the URL is dropped without notice.
 */
package com.uc.alijkwebview.taobao.utils;

import android.content.Context;

import java.util.Map;

/**
 * URL 打开器全局注册类
 */
public final class UrlOpenerRegistry {

    public static UrlOpener urlOpener;

    public static void openUrl(Context context, String url) {
        if (null != urlOpener) {
            urlOpener.openUrl(context, url);
        }
    }

    public static void openUrl(Context context, String url, Map<String, String> headerCustomize) {
        if (null != urlOpener) {
            urlOpener.openUrl(context, url, headerCustomize);
        }
    }
}
