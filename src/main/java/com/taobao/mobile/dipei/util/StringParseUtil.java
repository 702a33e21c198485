/*
 * Parses text into int, long or double after trimming surrounding whitespace. Null or unparseable
 * input gives the supplied default, or zero when none is given, rather than throwing.
 */
package com.taobao.mobile.dipei.util;

/**
 * 字符串解析，解析失败时取默认值
 */
public class StringParseUtil {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Example: " 42 " gives 42, while "4.2" and the overflowing "2147483648" give the
            // default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Long parseLong(String value) {
        // Autoboxes the primitive result, so the returned Long is never null.
        return parseLongValue(value, 0L);
    }

    public static long parseLongValue(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDoubleValue(String value) {
        return parseDoubleValue(value, 0.0d);
    }

    public static double parseDoubleValue(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3", which gives 1000.0, and "NaN".
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
