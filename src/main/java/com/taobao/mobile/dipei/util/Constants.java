/*
 * Holds app-wide constants, screen metrics kept as public mutable statics (0 until assigned), and
 * two URL helpers: a substring filter test and an sid parameter rewrite.
 */
package com.taobao.mobile.dipei.util;

import android.text.TextUtils;

/**
 * 全局常量与启动时记录的屏幕尺寸
 */
public class Constants {

    /**
     * 文件保存根目录名
     */
    public static final String SAVE_FILE_ROOT_DIR = "selvodor";

    public static int SCREEN_HEIGHT_OFFSET = 0;

    public static int screen_width;

    public static int screen_height;

    public static int half_screen_width;

    public static int screen_widthmul2;

    public static float screen_density;

    public static int statusBarHeight;

    /**
     * url包含任一过滤串时返回true
     */
    public static boolean isIndex(String url, String[] filters) {
        if (TextUtils.isEmpty(url) || filters == null) {
            return false;
        }
        for (String filter : filters) {
            // Empty filters are skipped because indexOf("") is 0, which would match every URL.
            if (!TextUtils.isEmpty(filter) && url.indexOf(filter) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把url中的sid参数换成给定值，没有则追加
     */
    public static String changeUrlSid(String url, String sid) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String value = sid == null ? "" : sid;
        // Every sid parameter is rewritten, and its value ends at the next & or #. Example:
        // "a?sid=1&x=2" with sid "9" gives "a?sid=9&x=2". quoteReplacement keeps $ or \ in the sid
        // literal, and a null sid gives an empty value.
        if (url.matches(".*[?&]sid=.*")) {
            return url.replaceAll("([?&]sid=)[^&#]*", "$1" + java.util.regex.Matcher.quoteReplacement(value));
        }
        // Without an sid parameter, one is appended after ? or &. Example: "a?x=1" gives
        // "a?x=1&sid=9", and "a" gives "a?sid=9".
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "sid=" + value;
    }
}
