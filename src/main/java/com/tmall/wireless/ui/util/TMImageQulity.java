/*
 * Splits image URLs of the form base-with-image-extension, underscore, size-and-quality suffix
 * into the base URL and the numbers in the suffix, and builds suffixed URLs for one object-storage
 * CDN host. parse first removes a trailing "_.webp". It then finds the base with a replaceable
 * pattern and, unless told not to, reads the suffix with a fixed pattern. Fields whose values are
 * not found keep their defaults.
 */
package com.tmall.wireless.ui.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TMImageQulity {
    /**
     * Group 4 is the second number of a WxH pair and becomes borderValue; group 7 is the q value
     * and group 9 the s value, each at least two digits.
     */
    static final String QULITY_PATTERN = "(sum|m|b)?((\\d+)x(\\d+))?(co0)?(q(\\d{2,}))?(s(\\d{2,}))?[a-zA-Z0-9]*\\.(jpg|png)?";
    public static String CUT_QULITY_PATTERN = "(.*\\.(jpg|png|gif|pXX|jpeg))_[a-zA-Z0-9]+.*";
    private static Pattern qulityPattern = Pattern.compile(QULITY_PATTERN);
    private static Pattern oriUrlPattern = Pattern.compile(CUT_QULITY_PATTERN);
    private static final String OSS_HOST = "ossgw.alicdn.com";
    private static final String OSS_SUB_HOST = ".ossgw.alicdn.com";
    private static final String OSS_QULITY_SEPARATOR = "@";

    /**
     * A replacement pattern must keep the base URL in group 1, followed by a one-character
     * separator, because parse takes group 1 and skips one character after it.
     */
    public static void changeOriPattern(String pattern) {
        CUT_QULITY_PATTERN = pattern;
        oriUrlPattern = Pattern.compile(CUT_QULITY_PATTERN);
    }


    public int qValue = 100;
    public int borderValue = 1000;
    public boolean isWebp = false;
    public float screenRate = 1.0f;
    public boolean isCricle = false;
    public int sValue = 160;
    public String ext = ".jpg";
    public String finalUrl;
    public String oriUrl;

    public static TMImageQulity parse(String oriUrl) {
        return parse(oriUrl, false);
    }

    /**
     * For a URL ending in a.jpg_400x300q90.jpg, the base runs through a.jpg, and the suffix
     * 400x300q90.jpg gives borderValue 300 and qValue 90, while sValue stays 160. With
     * noParseQulity only the base is computed.
     */
    public static TMImageQulity parse(String oriUrl, boolean noParseQulity) {
        TMImageQulity ret = new TMImageQulity();
        ret.oriUrl = oriUrl;
        ret.finalUrl = oriUrl;

        if (!TextUtils.isEmpty(oriUrl)) {

            if (oriUrl.endsWith("_.webp")) {
                ret.isWebp = true;
                int len = "_.webp".length();
                oriUrl = oriUrl.substring(0, oriUrl.length() - len);
                ret.oriUrl = oriUrl;
            }
            try {
                Matcher mat = oriUrlPattern.matcher(oriUrl);
                if (mat != null && mat.matches()) {
                    ret.oriUrl = mat.group(1);
                } else {
                    // Without an image extension followed by an underscore, oriUrl stays the input
                    // minus any webp ending.
                    return ret;
                }
            } catch (Exception e) {

            }
            if (!noParseQulity) {
                String qulityParam = oriUrl.substring(ret.oriUrl.length() + 1, oriUrl.length());

                try {
                    Matcher mat = qulityPattern.matcher(qulityParam);
                    if (mat != null && mat.matches()) {
                        String type = mat.group(1);
                        String width = mat.group(4);
                        String circle = mat.group(5);
                        String q = mat.group(7);
                        String s = mat.group(9);

                        // A suffix with no size, q or s value is not treated as a quality suffix,
                        // so oriUrl reverts to the whole URL.
                        if (!TextUtils.isEmpty(width) ||
                                !TextUtils.isEmpty(q) || !TextUtils.isEmpty(s)) {

                            // A sum, m or b prefix fixes borderValue at 120 even when a size is
                            // present.
                            if (!TextUtils.isEmpty(type)) {
                                ret.borderValue = 120;
                            } else
                            if (!TextUtils.isEmpty(width)) {
                                int val = Integer.parseInt(width);
                                ret.borderValue = val;
                            }

                            if (!TextUtils.isEmpty(circle)) {
                                ret.isCricle = true;
                            }

                            if (!TextUtils.isEmpty(q)) {
                                int val = Integer.parseInt(q);
                                ret.qValue = val;
                            }

                            if (!TextUtils.isEmpty(s)) {
                                int val = Integer.parseInt(s);
                                ret.sValue = val;
                            }

                        } else {
                            ret.oriUrl = oriUrl;
                        }
                    } else {
                        ret.oriUrl = oriUrl;
                    }
                } catch (Exception e2) {
                }
            }
        }

        return ret;
    }

    /**
     * 链接判断是不是OSS的图片
     */
    public static boolean isOssCdnImage(String url) {
        // Rejects null and file URLs and paths starting with a single slash; a protocol-relative
        // address with two slashes goes on to host parsing. A URL with no host throws inside the
        // try and yields false.
        if(url == null || url.startsWith("file")) {
            return false;
        }

        if(url.length() > 2 && url.charAt(0) == '/' && url.charAt(1) != '/') {
            // 以单个 / 开头的地址不是 OSS 图片
            return false;
        }

        boolean isOssCdnImage = false;
        try {
            Uri uri = Uri.parse(url);
            if (uri.getHost().equalsIgnoreCase(OSS_HOST) || uri.getHost().endsWith(OSS_SUB_HOST)) {
                isOssCdnImage = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isOssCdnImage;
    }


    /**
     * Oss 图片拼接
     */
    public static String fullFillOssCdnUrl(String oriUrl, int width, int height, int qulity, boolean isWebp) {
        // Appends @{width}w_{height}h_{quality}Q, then .gif for GIF sources, ignoring isWebp, or
        // _.webp when requested; 200, 100, 75 with webp gives @200w_100h_75Q_.webp. oriUrl must be
        // non-null.
        boolean isGif = false;
        if (oriUrl.endsWith(".gif")) {
            isGif = true;
        }

        String result = oriUrl + OSS_QULITY_SEPARATOR + width + "w_" + height + "h_" + qulity + "Q";
        if (isGif) {
            result += GIF;
        } else {
            if (isWebp) {
                result += "_.webp";
            }
        }

        return result;
    }

    private static final String GIF = ".gif";

}
