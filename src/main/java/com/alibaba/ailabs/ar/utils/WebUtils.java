package com.alibaba.ailabs.ar.utils;

import java.util.TimeZone;

public class WebUtils {

    public static final String CHARSET_UTF8   = "UTF-8";
    public static final String DATE_TIMEZONE  = "GMT+8";
    public static final String SIGN_METHOD_HMAC = "hmac";
    //Gzip压缩配置
    public static final boolean USE_GZIP = true;
    /**
     * A fixed offset eight hours ahead of GMT, with no daylight saving.
     */
    private static final TimeZone TZ_GMT8 = TimeZone.getTimeZone(DATE_TIMEZONE);
    private static boolean ignoreSSLCheck = true;
    private static boolean ignoreHostCheck = true;//忽略主机验证

}
