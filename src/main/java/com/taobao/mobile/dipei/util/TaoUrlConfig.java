package com.taobao.mobile.dipei.util;

/**
 * The URL keywords (";"-separated in a string resource) that the web filters match.
 */
public class TaoUrlConfig {
    public static String[] getFilterUrl(int id) {
        return UrlConfigManager.getInstance().getFilterUrl(id);
    }
}
