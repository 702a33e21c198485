/*
 * Static helpers for the downloader's HTTP handling: URL scheme checks, Content-Range parsing into
 * ContentRange, space escaping, case-insensitive header lookup, numeric header reads, status-code
 * classification and host:port formatting. parseContentRange and getHeaderLong return null or a
 * default value instead of throwing on bad input.
 */
package com.uc.browser.download.downloader.impl.util;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * HTTP 工具类。判断请求格式以及解析头字段值。
 */
public final class HttpUtils {
    /**
     * Group 1 captures an optional opening quote, and the backreference \1 requires the same
     * closing quote. Group 2 is the name. Example: attachment; filename="a b.zip" yields a b.zip.
     */
    private static final Pattern ATTACHMENT_PATTERN = Pattern.compile(
            "attachment;\\s*filename\\s*=\\s*" + "(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);
    // 从Content-Disposition中解析文件名

    // Content-Range的值.
    public static final class ContentRange {
        /**
         * Fields stay 0 when a number fails to parse, and become -1 for "*".
         */
        public long end;        // Range
        public long fileSize; // / 后部分
        public long start;      // Range
        public String unit;

        @Override
        public final String toString() {
            // Example: "bytes 0-99/1000".
            return unit + " " + start + '-' + end + "/" + fileSize;
        }
    }

    public static boolean isValidUrl(String strUrl) {
        boolean valid;
        if (strUrl == null || strUrl.length() == 0) {
            valid = false;
        } else if ((strUrl != null && strUrl.length() > 6 && strUrl.substring(0, 7).equalsIgnoreCase("http://"))
            || (strUrl != null && strUrl.length() > 7 && strUrl.substring(0, 8).equalsIgnoreCase("https://"))
            || (strUrl != null && strUrl.length() > 5 && strUrl.substring(0, 6).equalsIgnoreCase("ftp://"))) {
            valid = true;
        } else {
            valid = false;
        }
        return valid;
    }

    // Content-Range头转换为ContentRange数据结构实例
    public static ContentRange parseContentRange(String headerValue) {
        // 此处类似bytes 8388608-14291285/14291286
        if (TextUtils.isEmpty(headerValue)) {
            return null;
        }

        // Split on a single space. Trace: "bytes 8388608-14291285/14291286" gives unit bytes,
        // fileSize 14291286, start 8388608 and end 14291285. A double space yields three parts and
        // returns null.
        String[] byteAndContent = headerValue.split(" ");
        if (byteAndContent.length != 2) {
            return null;
        }
        ContentRange range = new ContentRange();
        range.unit = byteAndContent[0];
        String subs = byteAndContent[1];
        String[] elms = subs.split("/");
        if (elms.length != 2) {
            return null;
        }
        String total = elms[1];
        if ("*".equals(total)) {
            range.fileSize = -1;
        } else {
            // A non-numeric total leaves fileSize at 0.
            try {
                range.fileSize = Long.parseLong(total);
            } catch (NumberFormatException nfe) {
            }
        }

        // bytes *\/*
        if ("*".equals(elms[0])) {
            range.end = -1;
            range.start = -1;
        } else {
            total = elms[0];
            String[] ses = total.split("-");
            // Example: "-5" splits to "" and "5", giving start 0 and end 5. "5-" splits to just
            // "5" because trailing empty strings are dropped, so both values stay 0.
            if (ses.length == 2) {
                try {
                    range.start = Long.parseLong(ses[0]);
                } catch (NumberFormatException nfe) {
                }
                try {
                    range.end = Long.parseLong(ses[1]);
                } catch (NumberFormatException nfe) {
                }
            }
        }
        return range;
    }

    // url 有空格，处理为网络字符
    public static String encodeSpaces(String url) {
        String result = url;
        // Only spaces are escaped. Other characters that are unsafe in URLs pass through.
        if (!TextUtils.isEmpty(url) && url.contains(" ")) {
            result = url.replaceAll(" ", "%20");
        }
        return result;
    }

    // 解析http response header，忽略大小写
    public static String getMapValueIgnoreCase(String subKey, HashMap<String, String> map) {
        // Returns the first key that matches ignoring case. When keys differ only in case, the
        // HashMap's iteration order decides which one wins.
        if (TextUtils.isEmpty(subKey) || map == null || map.size() == 0) {
            return null;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (subKey.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    // 获取http响应头中的long值，解析失败返回默认值
    public static long getHeaderLong(HttpURLConnection urlConnection, String key, long defVaule) {
        // A missing header makes parseLong(null) throw, so both absent and non-numeric values
        // return defVaule.
        long result = defVaule;
        // A missing header makes parseLong(null) throw, so an absent value and a non-numeric value
        // both return defVaule.
        String strValue = urlConnection.getHeaderField(key);
        try {
            result = Long.parseLong(strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 下载相关状态码判断
    public static boolean isSuccessStatus(int statusCode) {
        //正常下载状态码
        return statusCode == 200 ||
            statusCode == 206;
    }

    /**
     * Codes 610 and 608 are counted with the 4xx range.
     */
    public static boolean isClientErrorStatus(int statusCode) {
        //客户端错误请求
        return (statusCode >= 400 && statusCode < 500)
            || statusCode == 610
            || statusCode == 608;
    }

    public static String getHostWithPort(java.net.URL url, boolean http2) {
        String host = (url.getHost().contains(":") ? "[" + url.getHost() + "]" : url.getHost());
        int port = url.getPort();

        return ((port == -1) ? host
            : (port ==
            ((url.getProtocol().equals("http")) ? 80
                : (url.getProtocol().equals("https")) ? 443 : -1) ? host
                : host + ":" + url.getPort()));
    }

}
