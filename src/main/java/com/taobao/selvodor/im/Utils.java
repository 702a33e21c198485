/*
 * Formats message times against the current time, rewrites image addresses of known hosts so they
 * ask for a sized image, joins strings, turns a link into an Intent through a class found by name
 * at run time, and reads the item and shop ids out of health item links. The methods are static
 * and keep no state apart from the three date formats they share.
 */
package com.taobao.selvodor.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.selvodor.im.unit.HealthItemInfo;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    final static String IMAGE_PREFIX_O2OOSS = "http://o2ooss";
    final static String IMAGE_PREFIX_ALICDN = "https?://.+\\.alicdn\\.com/";

    final static SimpleDateFormat FORMAT_DATA_DEFAULT = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    final static SimpleDateFormat FORMAT_DATA_YEAR = new SimpleDateFormat("MM/dd", Locale.CHINA);
    final static SimpleDateFormat FORMAT_DATA_DAY = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Compares the calendar year and day of year of the two instants in the default time zone.
     * Example: with now in the same year, a message from 21:05 the day before gives "昨天 21:05"
     * ("yesterday"), and one from an earlier day gives "MM/dd". Any other year gives "yyyy/MM/dd",
     * so a message from 31 Dec seen on 1 Jan shows the full date.
     */
    public static String formatMsgBox(long milli, long nowMilli) {
        Calendar mCalender;
        mCalender = Calendar.getInstance();
        mCalender.setTimeInMillis(milli);
        int year = mCalender.get(Calendar.YEAR);
        // Despite its name, this holds the day of the year, from 1 to 366, not the month.
        int month = mCalender.get(Calendar.DAY_OF_YEAR);
        mCalender = Calendar.getInstance();
        mCalender.setTimeInMillis(nowMilli);
        int year2 = mCalender.get(Calendar.YEAR);
        int month2 = mCalender.get(Calendar.DAY_OF_YEAR);
        if (year == year2) {
            if (month == month2) {
                return FORMAT_DATA_DAY.format(milli);
            } else if (month2 - month == 1) {
                return "昨天 " + FORMAT_DATA_DAY.format(milli);
            } else {
                return FORMAT_DATA_YEAR.format(milli);
            }
        }
        return FORMAT_DATA_DEFAULT.format(milli);
    }

    /**
     * Detail pages use the same rules as the message box.
     */
    public static String formatMsgDetail(long milli, long nowMilli) {
        return formatMsgBox(milli, nowMilli);
    }

    /**
     * Uses the same year and day-of-year test as formatMsgBox, so the time of day is ignored.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar mCalender;
        mCalender = Calendar.getInstance();
        mCalender.setTimeInMillis(time1);
        int year = mCalender.get(Calendar.YEAR);
        int month = mCalender.get(Calendar.DAY_OF_YEAR);
        mCalender = Calendar.getInstance();
        mCalender.setTimeInMillis(time2);
        int year2 = mCalender.get(Calendar.YEAR);
        int month2 = mCalender.get(Calendar.DAY_OF_YEAR);
        return year == year2 && month == month2;
    }

    public static String processPicUrl(String url, int size) {
        // Null, and any address that neither starts with the OSS prefix nor begins with an http or
        // https alicdn host, comes back unchanged. lookingAt anchors the pattern at the start but
        // lets any path follow.
        if (url != null && (url.startsWith(IMAGE_PREFIX_O2OOSS) || Pattern.compile(IMAGE_PREFIX_ALICDN).matcher(url).lookingAt())) {
            return com.taobao.selvodor.utils.Utils.processPicUrl(url, size);
        } else {
            return url;
        }
    }

    public static String processImgUrl(String url, int size) {
        if (url != null && url.startsWith(IMAGE_PREFIX_O2OOSS)) {
            StringBuilder sb = new StringBuilder();
            sb.append(url).append("@").append(size).append("w_").append(size).append("h_1e_1c_0l.png");
            return sb.toString();
        } else {
            return url;
        }
    }

    /**
     * A null collection gives null, an empty one gives "", and a single element is returned as it
     * is, even when it is null. A null element adds nothing but keeps its delimiter, so ["a",
     * null, "b"] with "," gives "a,,b". A null delimiter joins the elements with no separator.
     */
    public static String join(Collection<String> s, String delimiter) {
        if (s == null) {
            return null;
        }
        Iterator<String> iter = s.iterator();
        if (!iter.hasNext()) return "";
        String ret = iter.next();
        if (!iter.hasNext()) return ret;

        StringBuffer buffer = new StringBuffer(256);
        if (ret != null) {
            buffer.append(ret);
        }
        while (iter.hasNext()) {
            if (delimiter != null) buffer.append(delimiter);
            Object obj = iter.next();
            if (obj != null) {
                buffer.append(obj);
            }
        }
        return buffer.toString();
    }

    public static Intent getIntentFromUrl(Context context, String url) {
        Intent intent = null;
        try {
            // The class and its getIntent(Context, String, boolean) are looked up by name. Any
            // failure, such as a missing class or method or an error inside invoke, is printed,
            // and null is returned.
            Class resourceLocatorClass = Class.forName("com.taobao.selvodor.reslocator.Util");
            Method method = resourceLocatorClass.getMethod("getIntent", Context.class, String.class, boolean.class);
            intent = (Intent) method.invoke(null, context, url, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Matches an http, https or scheme-relative address on a healthday host with optional ".m" and
     * ".wapa" parts, then captures the digits after "itemid=" as group 3.
     */
    static final String HEALTH_ITEM_PATTERN = "^(?:https?:)?//healthday(\\.m)*(\\.wapa)*.taobao\\.com.*?itemid=(\\d+)";
    /**
     * Captures the digits after the first "shopid=" anywhere in the address.
     */
    static final String HEALTH_ITEM_SHOPID_PATTERN = "^.*?shopid=(\\d+)";

    public static HealthItemInfo getHealthItemId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Lower-casing first lets "itemId=" and "ShopId=" match the lower-case patterns. Example:
        // "//healthday.m.taobao.com/x?itemId=12&shopId=34" gives item "12" and shop "34". Without
        // a shop id the shop is null.
        url = url.toLowerCase();
        Pattern pattern = Pattern.compile(HEALTH_ITEM_PATTERN);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String itemId = matcher.group(3);
            if (!TextUtils.isEmpty(itemId)) {
                String shopId = null;
                pattern = Pattern.compile(HEALTH_ITEM_SHOPID_PATTERN);
                matcher = pattern.matcher(url);
                if (matcher.find()) {
                    shopId = matcher.group(1);
                }
                return new HealthItemInfo(itemId, shopId);
            }
        }
        return null;
    }

}
