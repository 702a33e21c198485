/*
 * Reads a query parameter from a Uri, returning the given default when the key, the Uri or the
 * parameter is null.
 */
package com.taobao.ju.track.util;

import android.net.Uri;

/**
 * Description<br>
 * uri操作类
 */
public class UriUtil {
    public static String getString(Uri uri, String key, String defaultValue) {
        if (key != null && uri != null && uri.getQueryParameter(key) != null) {
            return uri.getQueryParameter(key);
        }

        return defaultValue;
    }
}
