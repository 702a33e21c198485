/*
 * String constants shared by the app: the currency symbol and unit text, a group of portal tab
 * name strings, and date pattern strings.
 */
package com.taobao.selvodor;

public class TcConstants {

    public static final String RMB_SYM = "￥";


    public static final String RMB_SYM_UNIT = "元";

    public static final String TAB_PORTAL = "PortalActivity.tab";

    public static final String TAB_PORTAL_INDEX = "index";
    public static final String TAB_PORTAL_HOME = "home";
    public static final String TAB_PORTAL_Patient = "patient";
    public static final String TAB_PORTAL_FAMILY = "plus";
    public static final String TAB_PORTAL_CONSULT = "consult";
    public static final String TAB_PORTAL_TMALL = "order";
    public static final String TAB_PORTAL_PROFILE = "profile";

    public static final String TAB_PORTAL_B2B_HOME = "b2b_home";
    public static final String TAB_PORTAL_B2B_CLASS = "b2b_class";
    public static final String TAB_PORTAL_B2B_CART = "b2b_cart";
    public static final String TAB_PORTAL_B2B_PROFILE = "b2b_profile";

    /**
     * In SimpleDateFormat letters, HH is the 24-hour hour, MM the month and mm the minute.
     */
    public static final String DATE_FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";

    /**
     * Month, day and minute-precision time, with no year.
     */
    public static final String DATE_FORMAT_MOTH = "MM-dd HH:mm";

    public static final String DATE_FORMAT_TODAY = "HH:mm";

    /**
     * The Chinese characters are non-letters, so a formatter prints them as literal separators
     * after month, day and hour.
     */
    public static final String DATE_FORMAT_LOCAL1 = "MM月dd日HH点";

}
