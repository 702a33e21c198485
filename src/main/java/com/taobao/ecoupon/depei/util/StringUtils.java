package com.taobao.ecoupon.depei.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern NUMBERS = Pattern.compile("\\d+");

    /** The first run of digits in the text ("最多200字" gives "200"), or "" when it has none. */
    public static String getNumbers(String content) {
        if (content == null) {
            return "";
        }
        Matcher matcher = NUMBERS.matcher(content);
        return matcher.find() ? matcher.group() : "";
    }
}
