/*
 * Decides whether an image url counts as a CDN url.
 */
package com.taobao.tao.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ImageConstants {
    private static Pattern sCDNPattern;
    public static final String isTaobaocdnPic = ".*taobao.*|.*cdn.*";
    public static boolean isTaboCDN(String url) {
        if (sCDNPattern == null) {
            sCDNPattern = Pattern.compile(isTaobaocdnPic);
        }
        // Null or empty urls give false, and a url containing a.tbcdn or b.tbcdn is rejected even
        // when the pattern matches.
        return !TextUtils.isEmpty(url) && !url.contains("a.tbcdn") && !url.contains("b.tbcdn") && sCDNPattern.matcher(url).matches();

    }
}
