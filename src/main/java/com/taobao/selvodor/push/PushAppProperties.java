package com.taobao.selvodor.push;

/**
 * Settings the app may give the push and action bar code; empty or 0 keeps their defaults.
 */
public class PushAppProperties {
    public static String appName;
    public static String homePageClassName;
    public static int actioBarResId = 0;
}
