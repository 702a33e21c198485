package com.taobao.diandian.util;

public class StringUtils {
    /**
     * True for null or "", not for blank text.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
