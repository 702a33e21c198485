/*
 * Helpers for HTTP calls: a GMT+8 timestamp formatter, a check that strings are non-empty, two
 * static flags, and a reader that returns a connection's response body as text. The reader decodes
 * by the declared charset and gunzips when needed.
 */
package com.alibaba.ailabs.ar.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

public class WebUtils {

    public static final String CHARSET_UTF8   = "UTF-8";
    public static final String DATE_TIMEZONE  = "GMT+8";
    public static final String SIGN_METHOD_HMAC = "hmac";
    //Gzip压缩配置
    public static final boolean USE_GZIP = true;
    private static final TimeZone TZ_GMT8 = TimeZone.getTimeZone(DATE_TIMEZONE);
    private static boolean ignoreSSLCheck = true;
    private static boolean ignoreHostCheck = true;//忽略主机验证

    /**
     * The TOP timestamp: yyyy-MM-dd HH:mm:ss in GMT+8.
     */
    public static String formatDateTime(Date date) {
        // A new SimpleDateFormat is made per call because that class cannot be shared across
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TZ_GMT8);
        return format.format(date);
    }

    public static boolean areNotEmpty(String[] values) {
        // An empty array yields true, and a single null or "" element yields false.
        for (String value : values) {
            if (value == null || value.length() == 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isIgnoreSSLCheck() {
        return ignoreSSLCheck;
    }

    public static boolean isIgnoreHostCheck() {
        return ignoreHostCheck;
    }

    /**
     * The body in the charset of the Content-Type (UTF-8 by default), gunzipped when the answer says
     * gzip; an error status throws with the error body as its message.
     */
    public static String getResponseAsString(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // A status of 400 or above reads the error stream, which can be null when no body is sent.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            throw new IOException(code + " " + conn.getResponseMessage());
        }
        if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        String charset = CHARSET_UTF8;
        String ctype = conn.getContentType();
        if (ctype != null) {
            // For example, "text/html; charset=GBK" splits into "text/html" and "charset=GBK"; the
            // match ignores case, and substring(8) gives GBK. If several charset parts appear, the
            // last one wins.
            for (String part : ctype.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    charset = part.substring(8);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closing in finally releases the stream, and any gzip wrapper with it, even when a
            // read fails.
            in.close();
        }
        // An unknown charset name makes this throw UnsupportedEncodingException, which is an
        // IOException.
        String body = out.toString(charset);
        if (code >= 400) {
            throw new IOException(code + " " + body);
        }
        return body;
    }

}
