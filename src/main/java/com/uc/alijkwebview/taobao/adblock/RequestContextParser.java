package com.uc.alijkwebview.taobao.adblock;

/**
 * Reads the numeric request context that the web core puts in a request header.
 */
public final class RequestContextParser {

    /** The header value as an int, or def when it is missing or not a number. */
    public static int parseInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
