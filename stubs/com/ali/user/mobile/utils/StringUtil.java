/* Stand-in for the AliUser sign-in SDK (outside code): string helpers. */
package com.ali.user.mobile.utils;

public class StringUtil {
    /** True for null, empty or whitespace only. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
