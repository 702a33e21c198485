/*
 * Holds process-wide mutable IM settings as static fields; OpenImBusiness reads fetchProfileType
 * and falls back to "1" when it is empty.
 */
package com.taobao.selvodor.im;

import com.taobao.selvodor.im.push.OpenImPushParser;

public class IMAppProperties {
    public static String fetchProfileType = "1";
    public static boolean initAgooPushEnable = false;
    public static boolean enableloginWwDomain = false;
    public static Class<? extends OpenImPushParser> openIMPushParserClass = null;
    public static String targetAppKeyDefault;
}
