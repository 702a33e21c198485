/*
 * Stand-in for the share SDK's link wrapper (outside code; its short-link server can't be had):
 * a wrapped link carries the page and the platform it was shared from as query parameters, links in
 * a share text are wrapped the same way, and a link is not shortened. Weibo lengths count a
 * character above U+00FF as 2 and any other as 1.
 */
package com.ut.share.utils;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareLinkWrapper {
    private static final Pattern LINK = Pattern.compile("https?://[^\\s]+");

    public static String wrapShareLink(String pageName, String platform, String link) {
        Uri.Builder builder = Uri.parse(link).buildUpon();
        if (pageName != null) {
            builder.appendQueryParameter("sharePage", pageName);
        }
        return builder.appendQueryParameter("sharePlatform", platform).build().toString();
    }

    public static String wrapShareTextWithLink(String pageName, String platform, String text, boolean isSMS) {
        if (text == null) {
            return null;
        }
        Matcher matcher = LINK.matcher(text);
        StringBuffer wrapped = new StringBuffer();
        while (matcher.find()) {
            String link = wrapShareLink(pageName, platform, matcher.group());
            matcher.appendReplacement(wrapped, Matcher.quoteReplacement(isSMS ? shortenURL(link) : link));
        }
        matcher.appendTail(wrapped);
        return wrapped.toString();
    }

    public static String shortenURL(String url) {
        return url;
    }

    public static int weiboStringLen(String text) {
        int length = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            length += text.charAt(i) > 0xff ? 2 : 1;
        }
        return length;
    }

    /** The longest start of the text within size. */
    public static String cutWeiboString(String text, int size) {
        int length = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            length += text.charAt(i) > 0xff ? 2 : 1;
            if (length > size) {
                return text.substring(0, i);
            }
        }
        return text;
    }
}
