/* Stand-in for the UT analytics utilities (outside code): string helpers. */
package com.alibaba.analytics.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** null stays null; anything else is its toString(). */
    public static String convertObjectToString(Object object) {
        return object == null ? null : object.toString();
    }
}
