/*
 * Extracts the scheme of a URL, and falls back to the caller's default when the URL is null or
 * empty, has no scheme, or fails to parse.
 */
package com.uc.alijkwebview.wireless.webview.filter;

import android.net.Uri;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

public final class SchemeUtil {

    public static String getSchemeOrDefault(String url, String defaultValue) {
        if (TextUtils.isEmpty(url)) {
            return defaultValue;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getScheme() != null) {
                defaultValue = uri.getScheme();
            }
        } catch (Exception e) {
            TaoLog.i("webview.configUtil.getScheme()", e.getMessage());
        }
        return defaultValue;
    }
}
