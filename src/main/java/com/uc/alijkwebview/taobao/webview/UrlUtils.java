/*
 * Static helpers for URL strings: UTF-8 form encoding, appending the app's ttid query parameter,
 * and reading a query parameter or the host, each catching errors instead of throwing.
 */
package com.uc.alijkwebview.taobao.webview;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;

import java.net.URLEncoder;

/**
 * 提供url解析等公共方法
 */
public final class UrlUtils {

    /**
     * 使用utf8 编码
     *
     * @param str 需要编码的字符串
     * @return 已编码的字符串，如果出错返回空字符串。
     */
    public static String urlEncode(String str) {
        String url = "";
        try {
            url = URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            StringBuilder strbuilder1 = new StringBuilder();
            strbuilder1.append("url encode error , url = ").append(str)
                    .append(" Exception is : ").append(e);
        }
        return url;
    }


    public static String appendTtid(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                int idx = -1;
                if (!TextUtils.isEmpty(url)) {
                    // An existing ttid is found by its &ttid= or ?ttid= prefix, and the +1 makes
                    // any match at least 1, so idx <= 0 means none was found. For example, "a?x=1"
                    // becomes "a?x=1&ttid=" followed by the configured value, while an empty
                    // configured ttid leaves the URL unchanged.
                    if (url.contains("&ttid=")) {
                        idx = url.indexOf("&ttid=") + 1;
                    } else if (url.contains("?ttid=")) {
                        idx = url.indexOf("?ttid=") + 1;
                    }
                }

                if (idx <= 0) {
                    String ttid = GlobalConfig.getTTID();
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty("ttid") && !TextUtils.isEmpty(ttid)) {
                        url = Uri.parse(url).buildUpon().appendQueryParameter("ttid", ttid).build().toString();
                    }
                }
            }
        } catch (Exception e) {

        }
        return url;
    }

    public static String getQueryParameter(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;

        }
        Uri parse = Uri.parse(url);
        if (parse != null) {
            try {
                // Opaque URIs such as mailto: make getQueryParameter throw, and that case ends in
                // null.
                return parse.getQueryParameter(key);
            } catch (Exception e) {
            }
        }
        return null;

    }

    public static final String getHost(String url) {
        // Returns null for an empty URL or for one without a host part.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri parse = Uri.parse(url);
                if (parse != null) {
                    return parse.getHost();
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }
}
