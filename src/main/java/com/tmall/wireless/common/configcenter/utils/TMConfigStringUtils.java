/*
 * Provides the null-or-empty string check used by the file and network utilities.
 */
package com.tmall.wireless.common.configcenter.utils;

public final class TMConfigStringUtils {

    public static boolean isEmpty(String url) {
        return url == null || url.length() <= 0;
    }
}
