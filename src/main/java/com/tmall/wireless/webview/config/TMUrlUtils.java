/*
 * Static helpers over URL strings for the web whitelist code. They complete scheme-relative URLs
 * and extract the host or scheme with Android's Uri parser, falling back to an empty string or a
 * caller default when the part is absent or parsing fails.
 */
package com.tmall.wireless.webview.config;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.diandian.util.TaoLog;

public class TMUrlUtils {

    private static String TAG = "TMUrlUtils";

    /**
     * 对http和https外，如果不是以‘//’开始的，认为是非网络协议url，不做任何处理
     */
    public static String formatUrlIfNeeded(String url, String scheme) {

        if (url == null) {
            return null;
        }

        if (url.startsWith("//") && !TextUtils.isEmpty(scheme)) {
            return scheme + ":" + url;
        }

        return url;
    }

    /**
     * 根据url获取host
     */
    public static String getHostByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = "";
        try {
            Uri uri = Uri.parse(url);
            // A string without a scheme, such as "a.com/x", parses with a null host, so the result
            // here is "".
            if (uri != null && uri.getHost() != null) {
                host = uri.getHost();
            }
        } catch (Exception e) {
            TaoLog.Logi("webview.configUtil.getHostByUrl()", e.getMessage());
        }
        return host;
    }

    /**
     * 从url中获取protocol
     */
    public static String getScheme(String url, String defScheme) {
        if (TextUtils.isEmpty(url)) {
            return defScheme;
        }
        // defScheme is the result for empty input, for a URL without a scheme, and after a parse
        // exception.
        String protocol = defScheme;
        try {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getScheme() != null) {
                protocol = uri.getScheme();
            }
        } catch (Exception e) {
            TaoLog.Logi("webview.configUtil.getScheme()", e.getMessage());
        }
        return protocol;
    }
}
