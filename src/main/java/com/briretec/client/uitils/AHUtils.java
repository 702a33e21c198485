/*
 * Static helpers shared across the client: they turn prices, distances, durations and timestamps
 * into display strings, convert between dp and pixels, build image URLs, start intents and
 * dialogs, and ask the activity manager about running services, tasks and processes. Most methods
 * stand alone and keep no state. The exception is the static field result, which postDateFormat
 * overwrites and returns on every call. Several helpers read the application from the AHBaseUtils
 * singleton and return false, null or nothing when it has none. The date helpers build on each
 * other: the default-pattern parser falls back to epoch zero on bad input, and the timestamp
 * formatters call getDayDiffFromToday to choose between a time-only pattern and a dated one.
 */
package com.briretec.client.uitils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briretec.client.baseutils.AHBaseUtils;
import com.briretec.client.system.ProcessUtil;
import com.taobao.diandian.util.AHLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static and no constructor is declared, so callers use the methods directly on
 * the class.
 */
public class AHUtils {

    /**
     * Output slot for postDateFormat. Each call overwrites it and returns it, so it holds the last
     * label produced until the next call.
     */
    static String result;

    public static final String DATE_FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
    /**
     * Month-day plus hour:minute with no year; parseLongDateToString uses it for timestamps that
     * are not today.
     */
    public static final String DATE_FORMAT_MOTH   = "MM-dd HH:mm";// 月-小时:分钟
    /**
     * Time-only pattern used when getDayDiffFromToday reports the timestamp is today.
     */
    public static final String DATE_FORMAT_TODAY  = "HH:mm";// 小时:分钟


    private static TypedValue sTypedValue = new TypedValue();

    private static int sSupportActionBarHeight = 0;

    /**
     * Returns the text after the last slash, so "a/b/c.png" gives "c.png". A null URL gives null,
     * a string with no slash comes back whole, and a trailing slash yields an empty string.
     */
    public static String URLtoFileName(String URL){
        String fileName=null;
        if(URL==null){
            return null;
        }else{
            int strLength = URL.lastIndexOf('/');
            if(strLength == -1 || strLength >= URL.length())
                return URL;

            fileName = new String(URL.substring(strLength+1));
            return fileName;
        }
    }


    /**
     * 格式化小数点后两位
     * **/
    public static String formatPrice(double price) {
        // Locale.CHINA keeps a dot as the decimal separator whatever the device locale, so 3.456
        // gives "3.46".
        return String.format(Locale.CHINA, "%.2f", price);
    }

    /**
     * 格式化小数点后一位
     * **/
    public static String formatPriceOneDecimal(double price) {
        // Same as formatPrice with one digit after the point, so 7.04 gives "7.0".
        return String.format(Locale.CHINA, "%.1f", price);
    }

    /**
     * 比较String价格
     * 相等：0
     * 大于：1
     * 小于：-1
     * 异常：0
     * **/
    public static int compareStringPrice(String priceOne, String priceTwo){
        // BigDecimal compares by value and ignores scale, so "1.0" against "1.00" gives 0. Null or
        // non-numeric input lands in the catch and also returns 0, which cannot be told apart from
        // equality.
        try {
            BigDecimal decimalOne = new BigDecimal(priceOne);
            BigDecimal decimalTwo = new BigDecimal(priceTwo);
            return decimalOne.compareTo(decimalTwo);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 格式化价格
     * 0.00或0.0或0,不显示00和最后的一位小数
     * **/
    public static String formatPriceAutoScale(String price) {
        try {
            BigDecimal completePrice = new BigDecimal(price);
            // The price is scaled to hundredths and truncated to an int. The last two digits of
            // that int decide how many decimals to show.
            BigDecimal mulPriceByOneHundred = completePrice.multiply(new BigDecimal("100"));
            int unit = mulPriceByOneHundred.intValue();
            // Example: "12.35" becomes 1235; 1235 % 10 is 5, so two decimals give "12.35". "12.30"
            // becomes 1230 and takes the one-decimal branch, giving "12.3". "12.00" becomes 1200
            // and falls through to "12".
            if (unit % 10 > 0) {
                return completePrice.setScale(2, RoundingMode.HALF_UP).toString();
            } else if (unit % 100 > 0) {
                return completePrice.setScale(1, RoundingMode.HALF_UP).toString();
            } else {
                return String.valueOf(completePrice.intValue());
            }
        } catch (Exception e) {
            // Null or unparsable input ends here and the method returns "0".
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 格式化距离
     * 大于1000米显示千米，否则显示米
     * **/
    public static String formatDistanceAutoScale(String distance) {
        try {
            BigDecimal completeDistance = new BigDecimal(distance);
            // intValue truncates, so "1536.9" is compared as 1536. Dividing by 1000 always
            // terminates, so divide without a scale cannot throw. 1536 gives 1.536, shown as
            // "1.54千米".
            if(completeDistance.intValue() > 1000) {
                return completeDistance.divide(new BigDecimal("1000")).setScale(2, RoundingMode.HALF_UP).toString() + "千米";
            } else if (1000 > completeDistance.intValue() && completeDistance.intValue() > 100){
                return String.valueOf(completeDistance.intValue()) + "米";
            } else {
                return "< " + String.valueOf(completeDistance.intValue()) + "米";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 格式化距离
     * 大于1000米显示km，否则显示m
     * scale 保留小数点后几位
     * **/
    public static String formatDistance(String distance, int scale) {
        // Like formatDistanceAutoScale, but the caller picks the kilometer scale and the unit text
        // has no prefix. "2500.4" with scale 1 gives 2.5004, shown as "2.5km". Values up to 1000
        // show truncated whole meters, so "80.7" gives "80m". A parse failure returns "" rather
        // than "0".
        try {
            BigDecimal completeDistance = new BigDecimal(distance);
            if(completeDistance.intValue() > 1000) {
                return completeDistance.divide(new BigDecimal("1000")).setScale(scale, RoundingMode.HALF_UP).toString() + "km";
            } else if (1000 > completeDistance.intValue() && completeDistance.intValue() > 100){
                return String.valueOf(completeDistance.intValue()) + "m";
            } else {
                return String.valueOf(completeDistance.intValue()) + "m";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据分为单位智能确定是否显示小数点后的位数
     * 0.00或0.0或0,不显示00和最后的一位小数
     * **/
    public static String formatPriceFenAutoScale(String price) {
        try {
            // The input is in hundredths of the currency unit. simplePrice holds the divided value
            // and unit holds the truncated raw count that picks the scale. "1250" gives unit 1250;
            // 1250 % 10 is 0 and 1250 % 100 is 50, so the result is "12.5". "1255" gives "12.55"
            // and "1200" gives "12".
            BigDecimal simplePrice = new BigDecimal(price).divide(new BigDecimal("100"));
            BigDecimal completePrice = new BigDecimal(price);
            int unit = completePrice.intValue();
            if (unit % 10 > 0) {
                return simplePrice.setScale(2, RoundingMode.HALF_UP).toString();
            } else if (unit % 100 > 0) {
                return simplePrice.setScale(1, RoundingMode.HALF_UP).toString();
            } else {
                return String.valueOf(simplePrice.intValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Returns true only after it has started an activity. It returns false when the singleton has
     * no application or when the link does not match one of the accepted prefixes. A null scheme
     * throws from trim.
     */
    public static boolean jumpByScheme(String scheme, String packageName) {
        if (AHBaseUtils.getInstance().getApplication() == null)
            return false;

        // Trimming first lets leading or trailing spaces pass the prefix checks.
        String url = scheme.trim();
        if (url.startsWith("tb.cn/x/dd/")) {
            url = "http://" + url;
        } else if (url.startsWith("//tb.cn/x/dd/")) {
            url = "http:" + url;
        }

        if (url.startsWith("taobaocoupon://") || url.startsWith("http://tb.cn/x/dd/") ||
                url.startsWith("https://tb.cn/x/dd/")) {
            Intent intent = new Intent();
            // The explicit component depends on packageName. Each of the two recognized packages
            // maps to one fixed activity class that receives the URL as data. For any other value
            // no component is set.
            if (packageName.equals("com.mellazo.user")) {
                intent.setClassName("com.mellazo.user", "com.taobao.selvodor.activity.ActionViewDianReceiver");
            } else if (packageName.equals("com.briretec.manager")) {
                intent.setClassName("com.briretec.manager", "com.taobao.ecoupon.webview.BrowserActivity");
            }
            intent.setData(Uri.parse(url));
            // The intent is started from the application context, not an activity, so Android
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AHBaseUtils.getInstance().getApplication().getApplicationContext().startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNumber(String text) {
        // The empty check has to come first because [0-9.]* also matches the empty string.
        if (TextUtils.isEmpty(text))
            return false;

        // Only digits and dots are allowed, in any count and order. "1.2.3" and "..." pass, while
        // "-1" and "1e5" fail.
        Pattern pattern = Pattern.compile("[0-9.]*");
        Matcher isNum = pattern.matcher(text);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static String rawPrice(double price) {
        // A whole value shows with no decimals: 5.0 gives "5". Anything else goes through
        // formatPrice, so 5.5 gives "5.50".
        int _int = (int) price;
        if (price == _int) {
            return String.valueOf(_int);
        }

        return formatPrice(price);
    }

    public static String numToStr(float num) {
        // Same whole-number check as rawPrice, but the fallback is Float.toString, so 2.5f gives
        // "2.5" and 3.0f gives "3".
        int _int = (int) num;
        if (num == _int) {
            return String.valueOf(_int);
        }

        return String.valueOf(num);
    }

    public static String telToString(String tel) {
        // Splits on hyphens. With two parts whose second part is 11 characters and starts with
        // "1", only that part is returned, so "86-12345678901" gives "12345678901".
        String[] tmp = tel.split("-");
        if (tmp.length == 2 && tmp[1].length() == 11 && tmp[1].startsWith("1")) {
            return tmp[1];
        } else if (tmp.length == 3) {
            if (tmp[1].startsWith("400") || tmp[1].startsWith("800")) {
                tel = tmp[1] + tmp[2];
            } else {
                tel = tmp[0] + tmp[1];
            }
        }
        return tel;

    }

    public static ProgressDialog showProgress(Context context, CharSequence title,
                                              CharSequence message, boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // The context is cast to Activity for the cancel listener, so a non-Activity context
        // throws ClassCastException before the dialog is shown.
        dialog.setOnCancelListener(new AlixOnCancelListener((Activity) context));
        // The dialog is shown at once and returned so the caller can dismiss it later.
        dialog.show();
        return dialog;
    }

    /**
     * Keeps a reference to the activity for as long as the dialog holds this listener.
     */
    static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
        Activity mcontext;

        AlixOnCancelListener(Activity context) {
            mcontext = context;
        }

        public void onCancel(DialogInterface dialog) {
            // The dialog is dismissed before the back key is passed on, so the activity handles
            // the key with no dialog on top.
            dialog.dismiss();
            // A cancel is passed on to the activity as a back key press.
            mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    };

    public static void showConnectionNADialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("网络连接失败").setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("跳转到网络设置页进行设置？").setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialog, int which) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // an Activity context can start it in its own task.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }).setCancelable(true);

        // setCancelable(true) also lets the back key close the dialog without either button.
        builder.create().show();
    }

    public static boolean locationProvidersEnabled(Context context) {
        // The setting is read as a comma-separated list of enabled providers. Null or empty means
        // none are enabled.
        final String provider = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        return (provider != null) && (provider.length() > 0);
    }

    public static boolean isFileExit(String path){
        if(path==null)
            return false;

        // 检查过程出现异常时按存在处理
        boolean retValue = true;

        try {
            File file = new File(path);
            // Only a completed exists() check that returns false makes the result false.
            if(!file.exists()){
                retValue = false;
            }

        } catch (Exception e) {

        }

        return retValue;
    }

    /** 把date转换成String类型，格式为pattern */
    public static String parseDateToString(Date date, String pattern) {
        // A new formatter is built on each call, so no formatter state is shared between callers
        // or threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(date);
    }

    public static String parseDateToString(Date date) {
        // Minute precision, with seconds dropped from the output.
        return parseDateToString(date, DATE_FORMAT_MINUTE);
    }

    /**
     * @param time 时间戳，单位/毫秒
     * @return   日期字符串HH:mm或MM-dd HH:mm，比如：12:00或10-08 12:00
     */
    public static String parseLongDateToString(Long time){
        String result = "";
        // Comparing the Long parameter with 0 unboxes it, so a null argument throws
        // NullPointerException. Zero returns an empty string.
        if(time==0){
            return result;
        }
        Date date = new Date(time / 1);
        SimpleDateFormat format;
        // Any time today, earlier or later than now, shows as HH:mm. Other days, past or future,
        // use the month-day pattern.
        if (getDayDiffFromToday(date)) {
            format = new SimpleDateFormat(DATE_FORMAT_TODAY, Locale.CHINA);
        } else {
            format = new SimpleDateFormat(DATE_FORMAT_MOTH, Locale.CHINA);
        }
        return format.format(date);
    }

    /**
     * @param time 时间戳，单位/毫秒
     * @return   日期字符串HH:mm或yyyy-MM-dd HH:mm，比如：12:00或2016-10-10 12:00
     */
    public static String parseLongTimeToMessageTime(Long time){
        String result = "";
        // Same rules as parseLongDateToString, but days other than today get the full
        // year-to-minute pattern.
        if(time==0){
            return result;
        }
        Date data = new Date(time / 1);
        SimpleDateFormat format;
        if (getDayDiffFromToday(data)) {
            format = new SimpleDateFormat(DATE_FORMAT_TODAY, Locale.CHINA);
        } else {
            format = new SimpleDateFormat(DATE_FORMAT_MINUTE, Locale.CHINA);
        }
        return format.format(data);
    }



    /**
     * 获取当前环境
     * @deprecated
     *
     */
    @Deprecated
    static public String getENV(){
        // Falls back to "m" when the singleton holds no environment or an empty one.
        String appEnvironment = AHBaseUtils.getInstance().getAppEnvironment();
        if(!TextUtils.isEmpty(appEnvironment)){
            return appEnvironment;
        }
        return "m";
    }

    public static String praseLongTimeToDateTime(Long time) {
        // Reads time as a millisecond offset rather than a calendar instant. 9,000,000 gives hour
        // 2 and minute 30, so "02:30". Hours do not wrap at 24: 90,000,000 gives "25:00". Seconds
        // are dropped.
        if (time == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // 得到小时
        long hour = time / (60 * 60 * 1000);
        // 得到分钟
        long minute = time % (60 * 60 * 1000) / (60 * 1000);
        if (hour < 10) {
            sb.append("0" + hour + ":");
        } else {
            sb.append(hour + ":");
        }
        if (minute < 10) {
            sb.append("0" + minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    public static long serviceTimeToLocalTime(Long time){
        Calendar serviceCalendar = Calendar.getInstance();
        // Takes an epoch millisecond instant and keeps only its time of day in the device's
        // default time zone. Date and milliseconds are discarded.
        serviceCalendar.setTime(new Date(time));
        // Example: an instant at local 14:05:30 gives 50,400,000 + 300,000 + 30,000 = 50,730,000.
        // The largest possible value, below 86,400,000, fits in the int arithmetic.
        long localTimeLong = serviceCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                + serviceCalendar.get(Calendar.MINUTE) * 60 * 1000
                + serviceCalendar.get(Calendar.SECOND) * 1000;
        return localTimeLong;
    }


    /**
     * 得到本地时间
     *
     * @return
     */
    public static long getLocalTime() {

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // Milliseconds since local midnight for now, on the same scale as serviceTimeToLocalTime,
        // so the two can be compared directly.
        return hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
    }

    /**
     * 计算和当前时间的天数差
     *
     * @param date
     * @return
     */
    public static boolean getDayDiffFromToday(Date date) {
        if (date == null) {
            return false;
        }

        // now moves to 23:59:59 today; diff below counts from 23:59:59.999.
        Date now = new Date();
        // The deprecated Date setters work in the default time zone. The milliseconds taken from
        // the current clock stay until the next statement clears them.
        now.setHours(23);
        now.setMinutes(59);
        now.setSeconds(59);

        // The result is true when date lies at or before it and less than 24 hours earlier, that
        // is any time today. Null returns false.
        long diff = now.getTime() / 1000 * 1000 + 999 - date.getTime();

        // A date after the end of today makes diff negative, so any future day returns false here.
        if (diff < 0) {
            return false;
        }

        long diffDay = diff / (24 * 3600 * 1000);

        if (diffDay == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 把String类型（yyyy-MM-dd HH:mm:ss）转换成自定义格式
     *
     * @param dateString
     * @param format
     */
    public static String parseDateStringToString(String dateString, String format) {
        // The constructor sits outside the try, so an invalid format pattern throws to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        try {
            // Malformed text does not reach the catch, because parseDateStringToDate falls back to
            // epoch zero. Null is returned only when dateString is null and trim throws.
            Date date = parseDateStringToDate(dateString.trim());
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把String类型（yyyy-MM-dd HH:mm:ss）转换成String，格式为yyyy-MM-dd HH:mm
     *
     * @param dateString
     */
    public static String parseDateStringToString(String dateString) {
        return parseDateStringToString(dateString, DATE_FORMAT_MINUTE);
    }

    /** 把String类型（yyyy-MM-dd HH:mm:ss）转换成date */
    public static Date parseDateStringToDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_SECOND, Locale.CHINA);
        Date date;
        try {
            // Any exception is caught, including the NullPointerException from a null string. The
            // result is then the epoch date, which callers cannot tell apart from a real epoch
            // value.
            date = simpleDateFormat.parse(dateString.trim());
        } catch (Exception e) {
            date = new Date(0);
        }
        return date;
    }

    /** 把String类型（自定义）转换成date */
    public static Date parseDateStringToDate(String dateString, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        Date date;
        try {
            // Only ParseException is caught here, so a null dateString throws to the caller,
            // unlike the default-pattern overload.
            date = simpleDateFormat.parse(dateString.trim());
        } catch (ParseException e) {
            date = new Date(0);
        }
        return date;
    }

    /** 把String类型（yyyy-MM-dd HH:mm:ss）转换成时间戳 */
    public static long parseDateStringToTimestamp(String dateString) {
        // A parse failure yields 0 through the epoch fallback.
        return parseDateStringToDate(dateString).getTime();
    }

    /** 获取当前日期的时间戳 **/
    public static long getCurrentStartDate(String dateString) {
        Date date = parseDateStringToDate(dateString);
        // Moves the parsed date to midnight of its day in the default time zone. The parsed
        // pattern has no milliseconds field, so the milliseconds are already zero.
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        // The result is in seconds, not milliseconds.
        return (date.getTime()) / 1000L;
    }

    /** 秒转换成HH:mm:ss格式 */
    public static String parseLongtoTime(int allSecond) {
        // Example: 3725 seconds gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, so
        // "01:02:05". %02d only sets a minimum width, so 360,000 seconds gives "100:00:00".
        int allMinute = allSecond / 60;
        int second = allSecond % 60;
        int hour = allMinute / 60;
        int minute = allMinute % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }


    public static String getCurrentDateTime() {
        Date date = new Date();
        // Only the date part of today is produced; there is no time of day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * Returns the serialized representation of the given Object as a byte
     * array.
     * @throws IOException
     */
    public static byte[] getBytes(Object object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The object must be Serializable, otherwise writeObject throws NotSerializableException,
        // which is an IOException.
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(object);
        // Flushing before toByteArray pushes the object stream's buffered bytes into bos. Without
        // it the returned array could be incomplete.
        oos.flush();
        byte[] bytes = bos.toByteArray();
        bos.close();
        oos.close();
        return bytes;
    }

    /**
     * Returns the deserialized Object from the given byte array.
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static Object getObject(byte[] bytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        // The serialized classes must be loadable in this process, otherwise readObject throws
        // ClassNotFoundException.
        ObjectInputStream ois = new ObjectInputStream(bis);
        Object object = ois.readObject();
        bis.close();
        ois.close();
        return object;
    }

    /**
     * 判断当前点击的坐标否隐藏操作。
     * @return true为隐藏，false为不隐藏
     */
    public static boolean isShouldHideInput(View view, MotionEvent event, List<View> otherViews) {
        int[] leftTop = {0, 0};
        //获取当前的输入法View的坐标
        otherViews.add(view);
        for(View currentView:otherViews) {
            // One coordinate array is reused for every view. Each pass overwrites it with that
            // view's window position.
            currentView.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + currentView.getHeight();
            int right = left + currentView.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. A touch
            // inside any listed view returns false at once.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 如果当前View包含到按钮区域
                return false;
            }
        }
        return true;
    }

    /**
     * 拼接图片url地址
     * @param url 图片url
     * @param pixels 图片宽高（方形图片）
     * @return 拼接后url
     */
    public static String processPicUrl(String url, int pixels){
        if(TextUtils.isEmpty(url))
            return "";

        // Appends a square size suffix: "a/b.jpg" with 200 gives "a/b.jpg_200x200.jpg". Null or
        // empty input gives "".
        return url.trim() + "_" + pixels + "x" + pixels + ".jpg";
    }

    /**
     * 拼接图片url
     * @param url 图片url
     * @param pixelsWidth 图片宽
     * @param pixelsHeight 图片高
     * @return 拼接后url
     */
    public static String processPicUrl(String url, int pixelsWidth, int pixelsHeight){
        if(TextUtils.isEmpty(url))
            return "";

        // Same as the square overload with separate sizes: 300 by 200 gives the suffix
        // "_300x200.jpg".
        return url.trim() + "_" + pixelsWidth + "x" + pixelsHeight + ".jpg";
    }

    /**
     * 拼接裁剪后图片url
     * @param url 图片url
     * @param pixels 图片宽高（裁剪后为方形图片）
     * @return 拼接后url
     */
    public static String processCutPicUrl(String url, int pixels){
        if(TextUtils.isEmpty(url))
            return "";

        // Like the square overload, but with "xz" before the extension: 120 gives
        // "_120x120xz.jpg".
        return url.trim() + "_" + pixels + "x" + pixels + "xz.jpg";
    }

    public static boolean cityEquals(String cityA, String cityB) {
        // Names are compared after removing one trailing 市. Null and empty both become "", so two
        // null names count as equal.
        return formatCityName(cityA).equals(formatCityName(cityB));
    }

    public static String formatCityName(String city) {
        if (TextUtils.isEmpty(city)) return "";

        try {
            // Only one trailing character is checked and removed. The string is non-empty here, so
            // the substring bounds are valid.
            String lastName = city.substring(city.length() - 1, city.length());
            if ("市".equals(lastName)) {
                return city.substring(0, city.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return city;
    }

    /**
     * 设置部分字体颜色
     * @param tv 控件
     * @param str 文本内容
     * @param color 颜色
     * @param start 开始位置
     * @param end 结束位置
     */
    public static void setTextColor(TextView tv, String str, int color, int start, int end){
        SpannableStringBuilder style= new SpannableStringBuilder(str);
        // start and end are character offsets into str and must satisfy 0 ≤ start ≤ end ≤ length,
        // otherwise setSpan throws. SPAN_EXCLUSIVE_INCLUSIVE colors text inserted at the end of
        // the span but not text inserted at its start.
        style.setSpan(new ForegroundColorSpan(color),start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(style);
    }

    /**
     * 设置ListView高度使其完全展开，ScrollView嵌套ListView使用
     * @param listView
     * @param size
     * @param itemHeight （单位：dp）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int size, float itemHeight) {

        Context context = AHBaseUtils.getInstance().getApplication();
        // With no application in the singleton the list keeps its current height.
        if(context == null)
            return;
        context = context.getApplicationContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        final double offset = 0.5;
        // itemHeight is in dp and becomes pixels through density; half a pixel is added per item.
        // Example: 48 dp, density 3 and 4 items give 576 + 2 = 578 px.
        int totalHeight = (int) (itemHeight * scale * size + size * offset);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }


    public static Calendar getMaxCalendar(int day) {
        Calendar calendar = Calendar.getInstance();
        // Moves today by day days (negative values go back), then clears the time so the result is
        // that day's local midnight. day 1 gives tomorrow at 00:00.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static int whatIsThisDay(Calendar calendar) {
        //获取当前日期
        Calendar current = Calendar.getInstance();
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);

        // The caller's calendar is changed in place to its own midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        //计算当前日期与传进来的日期的毫秒差
        long diff = calendar.getTimeInMillis() - current.getTimeInMillis();
        // Both values are at midnight, so the difference is whole days: 0 is today, 1 tomorrow and
        // -1 yesterday. The cast truncates toward zero.
        int day = (int)(diff/(1000*60*60*24));

        return day;
    }

    public static String postDateFormat(long otherDate, long currentDate) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat_card = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("MM-dd", Locale.CHINA);
        SimpleDateFormat simpleDateFormatMinute = new SimpleDateFormat(DATE_FORMAT_TODAY, Locale.CHINA);

        // Both timestamps are split into fields in the default time zone, and the comparisons
        // below use those fields.
        calendar.setTimeInMillis(otherDate);
        int otherYear = calendar.get(Calendar.YEAR);
        int otherMonth = calendar.get(Calendar.MONTH);
        int otherDay = calendar.get(Calendar.DAY_OF_MONTH);
        int otherHour = calendar.get(Calendar.HOUR_OF_DAY);
        int otherMinute = calendar.get(Calendar.MINUTE);

        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(currentDate);
        int currentYear = calendarCurrent.get(Calendar.YEAR);
        int currentMonth = calendarCurrent.get(Calendar.MONTH);
        int currentDay = calendarCurrent.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendarCurrent.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendarCurrent.get(Calendar.MINUTE);

        if (currentYear - otherYear == 0) {
            if (((currentMonth - otherMonth) == 0) && (currentDay - otherDay == 0) ) {
                // Minutes apart within the same day. Example: other 10:10 and current 11:05 give
                // 60 - 5 = 55, so "55分钟前". Zero or negative values, where other is not earlier,
                // also count as within five minutes.
                int currentDuration = ((currentHour - otherHour) * 60) + (currentMinute - otherMinute);
                if (currentDuration <= 5) {
                    result = "刚刚";
                } else if (currentDuration < 60) {
                    result = currentDuration + "分钟前";
                } else {
                    // DateFormat.format accepts the boxed long as a Number and treats it as epoch
                    // milliseconds, so no Date object is needed.
                    result = simpleDateFormatMinute.format(otherDate);
                }
            } else {
                // The same year but another day shows MM-dd; a different year shows yyyy-MM.
                result = simpleDateFormatDay.format(otherDate);
            }
        } else {
            result = simpleDateFormat_card.format(otherDate);
        }

        return result;
    }

    public static String orFrag(List<String> dictList){
        // Null or empty returns "" so the builder never starts with a separator.
        if(dictList == null || dictList.size()==0){
            return "";
        }
        StringBuilder where = new StringBuilder();
        Iterator<String> iterator = dictList.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            where.append(id);
            if (iterator.hasNext()) {
                where.append(",");
            }
        }
        return where.toString();
    }


    /**
     * 将秒数转成日，时，分，秒，根据 显示大小
     *
     * @param longTime
     * @return
     */
    public static String parseLongtoTime(long longTime, String show) {
        long currentSecondTime = longTime;
        // longTime is in seconds and is split into days, hours, minutes and seconds. Example:
        // 90061 gives 1 day, 1 hour, 1 minute and 1 second.
        int day = (int) (currentSecondTime / (3600 * 24));
        currentSecondTime = currentSecondTime - (day * 3600L * 24);
        int hours = (int) (currentSecondTime / 3600);
        currentSecondTime = currentSecondTime - (hours * 3600L);
        int minutes = (int) (currentSecondTime / 60);
        int second = (int) (currentSecondTime - (minutes * 60L));

        StringBuilder builder = new StringBuilder();
        if (day > 0) {
            builder.append(day);
            builder.append("天");
        }

        if (hours > 0) {
            builder.append(hours);
            builder.append("小时");
        }

        // Minutes are left out whenever there is at least one day, so 90061 gives "1天1小时" before
        // show.
        if (day <= 0) {
            if (minutes > 0) {
                builder.append(minutes);
                builder.append("分钟");
            }
        }

        // Seconds appear only when no larger unit was written: 45 gives "45秒" and 3725 gives
        // "1小时2分钟". Zero or negative input returns "" without appending show.
        if (builder.length() == 0) {
            if (second > 0) {
                builder.append(second);
                builder.append("秒");
            } else {
                return "";
            }
        }

        return builder.append(show).toString();
    }


    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        // True when the running API level is at least the one given.
        return currentVersion >= VersionCode;
    }

    /**
     * 验证SERVICE服务是否启动
     *
     * @param list
     * @param service
     * @return
     */
    public static boolean isServiceStarted(List<ActivityManager.RunningServiceInfo> list, String service) {
        for (int i = 0; i < list.size(); i++) {
            // Matches the exact class name of each running service against service; a null list
            // throws.
            if (service.equals(list.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static List<ActivityManager.RunningServiceInfo> getServiceList(Context context) {
        ActivityManager myManager;
        myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service with no count limit.
        return myManager.getRunningServices(Integer.MAX_VALUE);
    }


    public static float pixelToDp(Context context, float px) {
        // No rounding is applied: 90 px at density 3 gives 30.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static void dumpBitmapDrawable(Context context, BitmapDrawable bitmap){
        if(bitmap != null){
            dumpBitmap(context, bitmap.getBitmap());
        }
    }

    public static void dumpBitmap(Context context, Bitmap bitmap){
        if(bitmap == null){
            return;
        }

        if(context == null)
            return;

        // The file goes to the shared public Pictures directory. A null directory ends the method
        // quietly.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if(dir == null)
            return;

        // The file is named after the current time in milliseconds, so repeated dumps do not
        // overwrite each other.
        File dumpFile = new File(dir, System.currentTimeMillis() + ".jpg");
        try {

            FileOutputStream fos = new FileOutputStream(dumpFile);
            // JPEG at quality 90. After the stream is closed, a toast shows the saved path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            if(context!=null){
                Toast.makeText(context, "Jpg file saved in " +dumpFile.getPath(), Toast.LENGTH_LONG).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getActionBarHight(Context context) {
        int result = 0;
        TypedValue tv = new TypedValue();
        // If the theme lacks actionBarSize the result stays 0. Otherwise the complex dimension is
        // converted to pixels for this display.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return result;
    }

    /**
     * 得到状态栏高度
     * */
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x, statusBarHeight = 0;
        try {
            // The resource id comes from the internal dimen class by reflection and is then
            // resolved to a pixel size. Any failure along the way leaves the result at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 比较价格
     * @param origin       原价
     * @param now       现价
     */
    public static int comparePriceStr(String origin, String now) {
        int result = 0;
        try {
            // Compared as doubles, so "1.0" equals "1". A parse failure returns 0, just like equal
            // prices.
            double fOrigin = Double.valueOf(origin);
            double fNow = Double.valueOf(now);

            if(fOrigin > fNow){
                result = 1;
            }else if(fOrigin < fNow){
                result = -1;
            }else{
                result = 0;
            }

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 把分转换成元（化小为大用进1策略）
     *
     */
    public static long getPriceToYuanFromFen(long price) {
        // Takes the value as text and delegates to the String overload.
        return getPriceToYuanFromFen(String.valueOf(price));
    }

    /**
     * 把分转换成元（化小为大用进1策略）
     *
     */
    public static long getPriceToYuanFromFen(String price) {
        try {
            long fPrice = Long.valueOf(price);
            // Any leftover hundredths round the result up to the next whole unit: 1201 gives 13
            // and 1200 gives 12. Input with a decimal point, such as "12.5", fails to parse and
            // returns 0.
            if (fPrice % 100 != 0) {
                return fPrice / 100 + 1;
            } else {
                return fPrice / 100;
            }
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * 把分转换成元
     *
     */
    public static double getPriceToYuanFromFenDouble(String price) {
        try {
            double fPrice = Double.valueOf(price);
            // Exact division by 100, so "1234" gives 12.34. Unparsable input returns 0.
            return fPrice / 100d;
        } catch (Exception e) {

        }

        return 0;
    }


    public static String stringPrice(String priceStr){
        return priceStr==null?"":priceStr;
    }


    public static boolean isFrontDesk(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (!tasksInfo.isEmpty()) {
            // 栈顶不是本应用
            if (!tasksInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as dpToPx.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp: 45 px at density 2 gives 22.5 + 0.5, so 23.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 验证app是否启动
     *
     * @param context
     * @param appKeyword        以此关键字验证
     * @return
     */
    public static boolean isAppAlive(Context context, String appKeyword) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            // Needs a process name exactly equal to appKeyword. The first match decides the result
            // from whether any task's top activity is in this context's package.
            if (processInfos.get(i).processName.equals(appKeyword)) {
                if(isTaskHaveActivity(context)){
                    return true;
                }else {
                    return false;
                }
            }
        }
        return false;
    }

    /** 验证activity是否启动 */
    private static boolean isTaskHaveActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 100 recent tasks and logs the class name of the first top activity from this
        // package.
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo info : taskList) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                AHLog.Logi("topActivity", info.topActivity.getClassName());
                return true;
            }
        }
        return false;
    }

    /**
     * activity 栈顶的activity
     *
     * @param context
     * @return
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the class name of the top activity in the most recent task that belongs to this
        // package, or "" if none does.
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo info : taskList) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                return info.topActivity.getClassName();
            }
        }

        return "";
    }


    //打开浏览器
    public static void openBrowse(Context context, String url){
        if(!TextUtils.isEmpty(url)){
            String tempUrl = url;
            if(!url.startsWith("http")){
                tempUrl = "http://" + url;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(tempUrl));
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }


    public static String getProcessName(Context context){
        return ProcessUtil.getCurrProcessName(context);
    }

    /**
     * 获取屏幕的尺寸
     * @return
     */
    public static DisplayMetrics getScreenSize() {

        // Returns null when the singleton holds no application. Otherwise it fills new metrics
        // from the default display.
        if(AHBaseUtils.getInstance().getApplication() == null)
            return null;

        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AHBaseUtils.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    public static String bundleToString(Bundle data){
        StringBuffer buffer = new StringBuffer();
        buffer.append("bundle:[");
        if(data != null){
            Set<String> keySet = data.keySet();

            if(keySet != null){
                for(String key: keySet){
                    // Each entry is written as key=value followed by a comma. A bundle holding a=1
                    // and b=x gives "bundle:[a=1,b=x]".
                    buffer.append(key).append("=").append(data.get(key)).append(",");
                }
                // The last comma is the one appended after the final entry, so removing it leaves
                // a clean list. An empty or null bundle gives "bundle:[]".
                int index = buffer.lastIndexOf(",");
                if(index >= 0 && index < buffer.length()){
                    buffer.deleteCharAt(index);
                }
            }

        }

        return buffer.append("]").toString();
    }

    /**
     * 判断long这一个数上某一位上是否为1
     * @param require 需要判断的二进制
     * @param index 从1开始
     * @return
     */
    public static boolean containBit(long require, int index){
        long result = 0;
        // index 1 is the lowest bit, and Java masks the shift count to six bits, so useful values
        // are 1 to 64. Example: require 5 (binary 101) with index 3 masks with 4, giving true;
        // index 2 gives false.
        result = (1L << (index - 1)) & require;
        if(result == (1L << (index - 1))){
            return true;
        }
        return false;
    }


    /**
     * 取小数点后5分的数
     * */
    public static float getDpavgscoreForStar(float score){
        // Rounds down to the nearest half. 3.7 gives a scoreInt of 4, which is above 3.7, so the
        // result is 3.5; 3.2 gives 3, which is not above 3.2, so the result is 3.
        int scoreInt = (int) (score + 0.5f);
        return scoreInt > score ? (int) score + 0.5f : (int) score;
    }


    /**
     * 评分描述
     * */
    public static String getRatingDesc(float score){
        // Bands: below 2, then [2,3), [3,4) and [4,5), and 5 or more gets the top label. NaN fails
        // every comparison and also gets the top label.
        if(score < 2.0f){
            return "差";
        }else if(score < 3.0f){
            return "一般";
        }else if(score < 4.0f){
            return "好";
        }else if(score < 5.0f){
            return "很好";
        }else{
            return "非常好";
        }
    }
}
