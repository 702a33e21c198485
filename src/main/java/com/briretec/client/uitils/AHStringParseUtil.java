/*
 * Parses strings into int or boolean, trimming whitespace first and returning a default instead of
 * throwing.
 */
package com.briretec.client.uitils;

/**
 * 字符串解析，解析失败时取默认值
 */
public class AHStringParseUtil {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " parse to 42; "4.2", "abc" or an out-of-range "2147483648" throw
            // NumberFormatException and yield defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * "true"（忽略大小写）为 true，其余为 false
     */
    public static boolean parseBoolean(String value) {
        // The null check comes first, so null is false without calling trim.
        return value != null && Boolean.parseBoolean(value.trim());
    }
}
