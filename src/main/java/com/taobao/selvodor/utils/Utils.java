/*
 * Static helpers for the app's screens. They turn prices in yuan or fen and distances in metres
 * into display strings with BigDecimal, and build and parse Locale.CHINA date and duration text.
 * They also show dialogs and toasts, measure views and convert dp, query ActivityManager for
 * services, tasks and processes, and start scheme, browser and settings intents. The methods are
 * independent of each other except through small internal calls and a few static fields: a cached
 * action bar height with its TypedValue, and the result field that postDateFormat writes before
 * returning.
 */
package com.taobao.selvodor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.common.R;
import com.briretec.client.factory.HoloAlertBuilderFactory;
import com.taobao.diandian.util.NetWork;
import com.taobao.diandian.util.StringUtils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.Constants;
import com.taobao.mobile.dipei.util.StringParseUtil;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    public static String URLtoFileName(String url) {
        if (url == null) {
            return null;
        }
        int position = url.lastIndexOf('/');
        if (position != -1 && position < url.length()) {
            return new String(url.substring(position + 1));
        }

        return url;
    }

    /**
     * Locale.CHINA fixes '.' as the decimal mark whatever the device locale; 3.456 gives "3.46".
     */
    public static String formatPrice(double price) {
        return String.format(Locale.CHINA, "%.2f", price);
    }
    public  static String formatPriceOneDecimal(double price){
        return String.format(Locale.CHINA, "%.1f", price);
    }

    /**
     * BigDecimal.compareTo ignores scale, so "1.0" and "1.00" compare equal; a null or unparsable
     * price on either side also yields 0, the same as equal.
     */
    public static  int compareStringPrice(String price1,String price2){
        int result=0;
        try {
            BigDecimal priceBigDecimal1=new BigDecimal(price1);
            BigDecimal priceBigDecimal2=new BigDecimal(price2);
            result=priceBigDecimal1.compareTo(priceBigDecimal2);
        }catch(Exception ex){
        }

       return result;
    }

    /**
     * The number of decimals shown depends on the hundredths digit and then the tenths digit, and
     * any exception, such as unparsable text, gives "0".
     */
    public static String formatPriceAutoScale(String price) {

        try {
            BigDecimal priceBigDecimal=new BigDecimal(price);
            BigDecimal priceX100 = priceBigDecimal.multiply(new BigDecimal("100"));  //扩大100倍利于判断小数位是否都是0
            // "12.05" becomes 1205, and 1205 % 10 is 5, so two decimals are kept. "12.30" becomes
            // 1230, which fails here and passes the next test with 30, giving "12.3". "12" becomes
            // 1200 and falls through to "12".
            if (priceX100.intValue() % 10 > 0) {
                return priceBigDecimal.setScale(2, RoundingMode.HALF_UP).toString();
            }
            if (priceX100.intValue() % 100 > 0) {
                return priceBigDecimal.setScale(1, RoundingMode.HALF_UP).toString();
            }
            return String.valueOf(priceBigDecimal.intValue());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * The input is metres. Above 1000 it is shown in kilometres with two decimals, so "2500" gives
     * "2.50千米". Values from 101 to 999 show their whole metres, and other values such as "80" are
     * prefixed as "< 80米". Dividing by 1000 always terminates, so divide() cannot throw for lack
     * of a rounding mode.
     */
    public static String formatDistanceAutoScale(String price) {

        try {
            BigDecimal priceBigDecimal=new BigDecimal(price);
            if(priceBigDecimal.intValue()>1000){
                return priceBigDecimal.divide(new BigDecimal("1000")).setScale(2, RoundingMode.HALF_UP).toString()+"千米";
            }else if(1000>priceBigDecimal.intValue()&&priceBigDecimal.intValue()>100){
                return String.valueOf(priceBigDecimal.intValue())+"米";
            }else {
                return "< "+String.valueOf(priceBigDecimal.intValue())+"米";
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * The thresholds match formatDistanceAutoScale, but the caller picks the kilometre scale and
     * no "<" prefix is added. "1234" with scale 1 gives "1.2km", "56.7" gives "56m", and a parse
     * failure gives "".
     */
    public static String formatDistance(String data, int scale) {

        try {
            BigDecimal priceBigDecimal=new BigDecimal(data);
            if(priceBigDecimal.intValue()>1000){
                return priceBigDecimal.divide(new BigDecimal("1000")).setScale(scale, RoundingMode.HALF_UP).toString()+"km";
            }else if(1000>priceBigDecimal.intValue()&&priceBigDecimal.intValue()>100){
                return String.valueOf(priceBigDecimal.intValue())+"m";
            }else {
                return String.valueOf(priceBigDecimal.intValue())+"m";

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The input is in fen (hundredths of a yuan), so the fen value itself serves as the price
     * times 100. 1205 gives "12.05", 1230 gives "12.3" and 1200 gives "12".
     */
    public static String formatPriceFenAutoScale(String fen) {

        try {
            BigDecimal priceBigDecimal=new BigDecimal(fen).divide( new BigDecimal("100"));
            BigDecimal priceX100 = new BigDecimal(fen);  //扩大100倍利于判断小数位是否都是0

            if (priceX100.intValue() % 10 > 0) {
                return priceBigDecimal.setScale(2, RoundingMode.HALF_UP).toString();
            }
            if (priceX100.intValue() % 100 > 0) {
                return priceBigDecimal.setScale(1, RoundingMode.HALF_UP).toString();
            }
            return String.valueOf(priceBigDecimal.intValue());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    // 通过scheme跳转
    public static boolean jumpByScheme(String scheme, String packageName) {
        // Short links given without a scheme are completed to http first, so "tb.cn/x/dd/abc" and
        // "//tb.cn/x/dd/abc" both pass the prefix test below.
        scheme = scheme.trim();
        if (scheme.startsWith("tb.cn/x/dd/")) {
            scheme = "http://" + scheme;
        } else if (scheme.startsWith("//tb.cn/x/dd/")) {
            scheme = "http:" + scheme;
        }
        // Any other scheme returns false without starting anything. A matching one is sent to the
        // activity chosen for the package name, and for any other package name the intent carries
        // only its data and no component.
        if (scheme.startsWith("taobaocoupon://") || (scheme.startsWith("http://tb.cn/x/dd/")) ||
                (scheme.startsWith("https://tb.cn/x/dd/"))) {
            Intent intent = new Intent();
            if (packageName.equals("com.mellazo.user")) {
                intent.setClassName("com.mellazo.user", "com.taobao.selvodor.activity.ActionViewDianReceiver");
            } else if (packageName.equals("com.briretec.manager")) {
                intent.setClassName("com.briretec.manager", "com.taobao.ecoupon.webview.BrowserActivity");
            }
            intent.setData(Uri.parse(scheme));
            // The activity is started from the application context, which has no task of its own,
            // so FLAG_ACTIVITY_NEW_TASK is set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalConfig.getApplication().getApplicationContext().startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        // The pattern accepts any run of digits and dots, so "1.2.3" is accepted and "-1" or "1e3"
        // are not. Empty input is rejected before matching, because "*" would otherwise match it.
        String regex = "[0-9.]*";
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static String rawPrice(double price) {
        // Whole values drop the decimals, so 5.0 gives "5", while 5.5 goes through formatPrice and
        // gives "5.50".
        if (price == (int) price) {
            return String.valueOf((int) price);
        } else {
            return Utils.formatPrice(price);
        }
    }

    public static String numToStr(float num) {
        // 2.0f gives "2", and 2.5f gives "2.5" through Float's own string form.
        if (num == (int) num) {
            return String.valueOf((int) num);
        } else {
            return String.valueOf(num);
        }
    }

    public static String telToString(String phone) {
        // "86-13812345678" gives the 11-digit mobile number. "0-400-1234567" joins the service
        // number into "4001234567", and "0571-8888888-123" keeps area code and number,
        // "05718888888". Any other shape comes back unchanged.
        String[] numbers = phone.split("-");
        if (numbers.length == 2 && numbers[1].length() == 11 && numbers[1].startsWith("1")) {
            return numbers[1];
        }
        if (numbers.length == 3) {
            if (numbers[1].startsWith("400") || numbers[1].startsWith("800")) {
                return numbers[1] + numbers[2];
            } else {
                return numbers[0] + numbers[1];
            }
        }

        return phone;
    }

    public static void showDialog(Activity act, String title, String message) {
        AlertDialog.Builder builder = HoloAlertBuilderFactory.createStylizedBuilder(act);
        builder.setTitle(title);
        builder.setMessage(message);
        // The confirm button has no listener; an AlertDialog button still closes the dialog when
        // tapped.
        builder.setPositiveButton(R.string.ddt_confirm, null);
        builder.show();
    }

    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable){
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // The cast requires context to be an Activity, so any other Context throws
        // ClassCastException here, before the dialog is shown.
        dialog.setOnCancelListener(new AlixOnCancelListener((Activity) context));
        dialog.show();
        return dialog;
    }

    /**
     * Holds the activity passed to showProgress. On cancel the dialog is dismissed first, and then
     * BACK is replayed to that activity.
     */
    static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
        Activity mcontext;
        AlixOnCancelListener(Activity activity) {
            mcontext = activity;
        }
        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
            // A BACK key-down event is passed to the activity's onKeyDown.
            mcontext.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    public static boolean isNetworkEnabledToast(Context context){
        boolean result = true;
        // When there is no network a short toast is shown and false is returned; with a network
        // nothing is shown.
        if (!NetWork.isNetworkAvailable(context)){
            Toast.makeText(context, "网络连接失败，请检查网络设置！", Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }

    public static void showConnectionNADialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("网络连接失败")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("跳转到网络设置页进行设置？")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                        if(!(context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true);
        AlertDialog alert=builder.create();
        alert.show();
    }

    public static boolean locationProvidersEnabled(Context context){
        // The setting holds a comma-separated list of enabled location providers, so any non-empty
        // value counts as enabled and null or "" counts as disabled.
        String provider = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider != null && provider.length() > 0){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isFileExit(String path) {
        // A null path gives false, as does a path with no file or folder behind it.
        if (path == null)
            return false;
        try {
            File f = new File(path);
            if (!f.exists())
                return false;
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    public static String parseDateToString(Date date, String pattern ) {
        // A new SimpleDateFormat is built on each call, because one instance cannot be shared
        // safely across threads.
        SimpleDateFormat parseDate = new SimpleDateFormat(pattern, Locale.CHINA);
        return parseDate.format(date);
    }

    public static String parseDateToString(Date date) {
        return parseDateToString(date, "yyyy-MM-dd HH:mm");
    }

    public static String parseLongDateToString(Long time) {
        // A time of 0 gives "". Times within today, as getDayDiffFromToday decides, show only
        // "HH:mm", and other times show "MM-dd HH:mm". Unboxing a null Long throws
        // NullPointerException.
        if (time==0) {
            return "";
        }
        Date date = new Date(time);
        SimpleDateFormat parseDate = null;
        if (getDayDiffFromToday(date)) {
            parseDate = new SimpleDateFormat("HH:mm", Locale.CHINA);

        } else {
            parseDate = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        }
        return parseDate.format(date);
    }

    public static String parseLongTimeToMessageTime(Long time) {
        if (time==0) {
            return "";
        }
        Date date = new Date(time);
        SimpleDateFormat parseDate = null;
        // Same rule as parseLongDateToString, but times outside today also carry the year in
        // "yyyy-MM-dd HH:mm".
        if (getDayDiffFromToday(date)) {
            parseDate = new SimpleDateFormat("HH:mm", Locale.CHINA);

        } else {
            parseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        }
        return parseDate.format(date);
    }

    public static String getENV(){
        // The configured environment placeholder is used when it is set, and "m" is the fallback
        // when it is empty.
        String value = GlobalConfig.APP_ENVIRONMENT.placeholder;
        if (!TextUtils.isEmpty(value)){
            return value;
        }else {
            return "m";
        }
    }
    public static String praseLongTimeToDateTime(Long time) {
        // The argument is a duration in milliseconds shown as "HH:mm", with seconds dropped.
        // 5400000 gives hour 1 and minute 30, so "01:30". Hours above 99 print all their digits,
        // and 0 gives "".
        if (time==0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        long hour = Long.valueOf(time / (3600 * 1000));//时
        long minute = Long.valueOf((time- hour*3600*1000) / (60 * 1000));//分
        if (hour < 10) {
            sb.append("0"+hour+":");
        }else {
            sb.append(hour+":");
        }

        if (minute < 10) {
            sb.append("0"+minute);
        }else {
            sb.append(minute);
        }
        return sb.toString();
    }

    public static long serviceTimeToLocalTime(Long time) {
        // Only the local time of day of the timestamp is kept, in milliseconds since midnight,
        // with its milliseconds dropped; 14:05:30 gives 50730000. The largest value, 86399000,
        // fits in int.
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY)*3600*1000;//时
        int minute = calendar.get(Calendar.MINUTE)*60*1000;//分
        int second = calendar.get(Calendar.SECOND)*1000;//秒
        return hour+minute+second;
    }
    public static long getLocalTime() {
        // Same as serviceTimeToLocalTime, applied to the current moment, so the two results can be
        // compared directly.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY)*3600*1000;//时
        int minute = calendar.get(Calendar.MINUTE)*60*1000;//分
        int second = calendar.get(Calendar.SECOND)*1000;//秒
        return hour+minute+second;
    }

    /**
     * 当前时间与现在是否是同一天
     *
     * @param date2
     * @return
     */
    public static boolean getDayDiffFromToday(Date date2) {
        if (date2 == null)
            return false;
        Date date1 = new Date();
        // The reference point is today 23:59:59.999. The result is true when the date lies at or
        // before it and less than 24 hours earlier.
        date1.setHours(23); date1.setMinutes(59); date1.setSeconds(59);
        // setSeconds leaves the milliseconds untouched, so they are cut to whole seconds and 999
        // is added. A date at today 00:00 gives a difference of 86399999, which divides to 0 and
        // yields true. Yesterday 23:59:59.999 gives exactly one day, which yields false.
        long date1Ms = date1.getTime() / 1000 * 1000 + 999;
        long date2Ms = date2.getTime();
        long timeDiff = date1Ms - date2Ms;
        // Any date after today ends, including tomorrow, gives a negative difference and so false.
        if (timeDiff < 0) {
            return false;
        }
        return  (timeDiff/(24 * 60 * 60 * 1000) == 0);
    }


    /**
     * strDate is read as "yyyy-MM-dd HH:mm:ss" and written in the given pattern. Unparsable text
     * yields the epoch formatted in that pattern, because parseDateStringToDate falls back to
     * Date(0). A null strDate throws on trim inside the try, so null is returned.
     */
    public static String parseDateStringToString(String strDate, String pattern) {
        SimpleDateFormat parseDate = new SimpleDateFormat(pattern, Locale.CHINA);
        String strReturn = null;
        try {
            Date date = parseDateStringToDate(strDate.trim());
            strReturn = parseDate.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    public static String parseDateStringToString(String strDate) {
        return parseDateStringToString(strDate, "yyyy-MM-dd HH:mm");
    }
    /**
     * Any failure, including null input, returns Date(0), so callers cannot tell a bad string from
     * the epoch itself.
     */
    public static Date parseDateStringToDate(String date) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        Date res;
        try {
            res = formatter.parse(date.trim());
        }catch (Exception e) {
            res = new Date(0);
        }
        return res;
    }

    public static Date parseDateStringToDate(String date, String pattern) {
        // Set date format
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);

        Date res;
        // Unlike the one-argument form, only ParseException is caught here, so a null date or an
        // invalid pattern throws to the caller.
        try {
            res = formatter.parse(date.trim());

        }catch (ParseException e) {
            res = new Date(0);
        }
        return res;

    }
    public static long parseDateStringToTimestamp(String date) {
        // The value is in milliseconds, and unparsable text gives 0 through the Date(0) fallback.
        Date d = parseDateStringToDate(date);
        return d.getTime();
    }
    /**
     * The result is local midnight of the parsed day in seconds, not milliseconds. The pattern has
     * no millisecond field, so the division by 1000 is exact.
     */
    public static long getCurrentStartDate(String text) {

        Date date = parseDateStringToDate(text);
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);

        return date.getTime()/1000;
    }



    public static String parseLongtoTime(int seconds) {
        // The argument is whole seconds; 3725 gives 1 hour, 2 minutes and 5 seconds, so
        // "01:02:05".
        int minute = seconds / 60;
        int hour = minute / 60;
        int second = seconds % 60;
        minute %= 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    public static String getCurrentDateTime() {

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Object转Byte数组
     */
    public static byte[] getBytes(Object obj) throws java.io.IOException {
        // This uses Java serialization, so obj and everything it references must be Serializable,
        // otherwise NotSerializableException is thrown. The flush pushes buffered block data into
        // bout before its bytes are taken.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bout);
        out.writeObject(obj);
        out.flush();
        byte[] bytes = bout.toByteArray();
        bout.close();
        out.close();
        return bytes;
    }

    /**
     * Byte数组转Object
     */
    public static Object getObject(byte[] bytes) throws java.io.IOException, ClassNotFoundException {
        // This is the inverse of getBytes. It throws ClassNotFoundException when the class of the
        // stored object cannot be loaded in this process.
        ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bin);
        Object obj = ois.readObject();
        bin.close();
        ois.close();
        return obj;
    }
    /**
     * 是否应该隐藏键盘
     * @param view
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View view, MotionEvent event, List<View> list) {

            int[] leftTop = { 0, 0 };
                // The view is appended to the caller's list, so every call grows that list by one.
                list.add(view);
                for(View v:list) {
                    v.getLocationInWindow(leftTop);
                    //获取输入框当前的location位置
                    int left = leftTop[0];
                    int top = leftTop[1];
                    int bottom = top + v.getHeight();
                    int right = left + v.getWidth();
                    // The bounds are strict, so a touch exactly on an edge counts as outside. True
                    // is returned only when the touch lies outside every view's window rectangle.
                    if (event.getX() > left && event.getX() < right
                            && event.getY() > top && event.getY() < bottom) {
                        // 点击的是输入框区域，保留点击EditText的事件
                        return false;
                    }
                }
                return true;


    }

    public static String processPicUrl(String picUrl, int widthHeight){
        if (StringUtils.isEmpty(picUrl)){
            return "";
        }else {
            // The trimmed URL gets a size suffix, so "a.jpg" with 200 gives "a.jpg_200x200.jpg".
            // Empty input gives "", and the two-size overload below follows the same rule.
            return picUrl.trim() + "_" + widthHeight +"x"+widthHeight +".jpg";
        }
    }


    public static String processPicUrl(String picUrl, int width, int height){
        if (StringUtils.isEmpty(picUrl)){
            return "";
        }else {
            return picUrl.trim() + "_" + width +"x"+height +".jpg";
        }
    }

    public static String processCutPicUrl(String picUrl, int widthHeight){
        if (StringUtils.isEmpty(picUrl)){
            return "";
        }else {
            // This matches processPicUrl but with "xz" before ".jpg", so "a.jpg" with 200 gives
            // "a.jpg_200x200xz.jpg".
            return picUrl.trim() + "_" + widthHeight +"x"+widthHeight+ "xz"+".jpg";
        }
    }

    /**
     * 判断两个城市名字是否相同，如果忽略后面的市
     * @param city1
     * @param city2
     * @return
     */
    public static boolean cityEquals(String city1, String city2) {

        // Both names lose a trailing "市" first, so "杭州市" equals "杭州". Two empty or null names are
        // equal, because each becomes "".
        return formatCityName(city1).equals(formatCityName(city2));
    }

    /**
     * 去掉城市名末尾的市
     * @param cityName
     * @return
     */
    public static String formatCityName(String cityName) {
        if (StringUtils.isEmpty(cityName)) {
            return "";
        }

        try {
            if("市".equals(cityName.substring(cityName.length()-1, cityName.length()))) {
                return cityName.substring(0, cityName.length()-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return cityName;
    }

    /**
     * postDateFormat writes this field and returns it; every call from any thread uses this one
     * field.
     */
    static String result;

    //某一段某一种颜色
    public static void setTextColor(TextView v, String t, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(t);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(color);
        // end is exclusive. INCLUSIVE_INCLUSIVE also colors text inserted later at either edge,
        // and a start or end outside the text throws IndexOutOfBoundsException.
        builder.setSpan(greenSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        v.setText(builder);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView, int min1, float itemDp) {
        float scale = GlobalConfig.getApplication().getApplicationContext().getResources().getDisplayMetrics().density;

        // The height is rows × itemDp × density plus 0.5 px per row; 3 rows of 48 dp at density 2
        // give 288 + 1.5, truncated to 289. The application's display density is used, not the
        // list's own.
        int totalHeight = (int) (itemDp * scale * min1 + min1 * 0.5);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }


    //int days 从今天起days天的日期
    public static Calendar getMaxCalendar(int days) {
        // The result is local midnight of the day that lies the given number of days from today,
        // so 0 gives today 00:00.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.add(Calendar.DAY_OF_MONTH,days);
        mCalendar.set(Calendar.HOUR_OF_DAY,0);
        mCalendar.set(Calendar.MINUTE,0);
        mCalendar.set(Calendar.SECOND,0);
        mCalendar.set(Calendar.MILLISECOND,0);
        return mCalendar;
    }
    //哪一天，0 今天，1明天，2，后天
    public static int whatIsThisDay(Calendar thisTime) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY,0);
        mCalendar.set(Calendar.MINUTE,0);
        mCalendar.set(Calendar.SECOND,0);
        mCalendar.set(Calendar.MILLISECOND,0);
        // The caller's calendar is moved to its own midnight as well, so after this call it no
        // longer holds its time of day.
        thisTime.set(Calendar.HOUR_OF_DAY,0);
        thisTime.set(Calendar.MINUTE,0);
        thisTime.set(Calendar.SECOND,0);
        thisTime.set(Calendar.MILLISECOND,0);
        // Both values are midnights, so tomorrow at 15:00 gives 86400000 ms and so 1. Past days
        // give negative values.
        int from = (int) ((thisTime.getTimeInMillis() - mCalendar.getTimeInMillis())/(1000 * 60 * 60 * 24));
        return from;
    }



    public static String postDateFormat(long beforeTime,long nowTime){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.CHINA);
        calendar.setTimeInMillis(beforeTime);
        int beforeYear=calendar.get(Calendar.YEAR);
        int beforeMonth=calendar.get(Calendar.MONTH);
        int beforeDay=calendar.get(Calendar.DATE);
        int beforeHour=calendar.get(Calendar.HOUR_OF_DAY);
        int beforeMinute=calendar.get(Calendar.MINUTE);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(nowTime);
        int nowYear=calendar2.get(Calendar.YEAR);
        int nowMonth=calendar2.get(Calendar.MONTH);
        int nowDay=calendar2.get(Calendar.DATE);
        int nowHour=calendar2.get(Calendar.HOUR_OF_DAY);
        int nowMinute=calendar2.get(Calendar.MINUTE);

        // On the same day the minute difference decides: up to 5 minutes gives "刚刚" and below 60
        // gives "N分钟前", so 10:00 against 10:42 gives "42分钟前". Later the same day shows "HH:mm". A
        // beforeTime later in the day than nowTime gives a negative difference and so "刚刚".
        if(nowYear-beforeYear==0){
            if(nowMonth-beforeMonth==0&&nowDay-beforeDay==0){
                int minute=(nowHour-beforeHour)*60+(nowMinute-beforeMinute);
                if(minute<=5){
                    result = "刚刚";
                }else if(minute<60){
                    result = minute+"分钟前";
                }else{
                    result = sdf2.format(beforeTime);
                }
            }else{
                // Same year but another day gives "MM-dd", and another year gives "yyyy-MM".
                result = sdf1.format(beforeTime);
            }
        }else{
            result = sdf.format(beforeTime);
        }
        return result;
    }

    //在text上和calendar一致的提示
    //p为true时直接显示文字，为false时首行和其余部分分别着色
    public static void setCalendarText(Calendar calendar, TextView text, Calendar mStartCalendar, boolean p) {
        // whatIsThisDay moves calendar to midnight, so the before() test below compares that
        // midnight with mStartCalendar.
        int thisDay = whatIsThisDay(calendar);
        String result = "";
        if (thisDay >= 0 && calendar.before(mStartCalendar)) {
            if (thisDay == 0) {
                // With Locale.CHINA, %tA prints the weekday in Chinese. The first line names
                // today, tomorrow or the day after, and later days put month-day first and the
                // weekday on the second line.
                result = String.format(Locale.CHINA, "今天\n%1$tm-%1$td %1$tA", calendar.getTime());
            } else if (thisDay == 1){
                result = String.format(Locale.CHINA,"明天\n%1$tm-%1$td %1$tA", calendar.getTime());
            } else if (thisDay == 2){
                result = String.format(Locale.CHINA,"后天\n%1$tm-%1$td %1$tA", calendar.getTime());
            } else {
                result = String.format(Locale.CHINA,"%1$tm-%1$td\n%1$tA", calendar.getTime());
            }
        } else{
            // Days in the past, and days not before mStartCalendar, clear the text. result stays
            // "", so nothing below runs.
            text.setText("");
        }
        if(!StringUtils.isEmpty(result)) {
            if(!p) {
                SpannableString spannable = new SpannableString(result);
                // The first line takes the common color, and the newline and everything after it
                // take the red one.
                int index = result.indexOf("\n");

                spannable.setSpan(new ForegroundColorSpan(GlobalConfig.getApplication().getApplicationContext().getResources().getColor(R.color.ddt_reserve_head_text_common)), 0, index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new ForegroundColorSpan(GlobalConfig.getApplication().getApplicationContext().getResources().getColor(R.color.ddt_reserve_head_text_common_red)), index, result.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                text.setText(spannable);
            } else {
                text.setText(result);
            }
        }
    }

    public static String orFrag(List<String> strFrags) {

        // Null or empty gives "". Otherwise the items are joined with commas and no trailing one,
        // so ["1","2"] gives "1,2".
        if(strFrags == null || strFrags.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Iterator<String> iter = strFrags.iterator();

        while(iter.hasNext()) {
            sb.append(iter.next());
            if(iter.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    // 将单个标志位合并后，分别与逗号分隔的各值按位或
    public static String andFlag(List<String> strFrags) {
        String[] parts = null;
        if(strFrags == null || strFrags.size() == 0) {
            return "";
        }

        // Entries without a comma are ORed into one flag, and the comma-separated entry supplies
        // the values that flag is then ORed into. ["4","1,2"] gives "5,6", ["1","2"] gives "3",
        // and a zero flag with no list gives "".
        int flag = 0;
        for(String s : strFrags) {
            if(s.contains(",")) {
                parts = s.split(",");
            } else {
                flag |= StringParseUtil.parseInt(s);
            }
        }

        if(parts == null) {
            return flag == 0 ? "" : String.valueOf(flag);
        }

        List<String> results = new ArrayList<String>();
        for(String part : parts) {
            part = String.valueOf((StringParseUtil.parseInt(part) | flag));
            results.add(part);
        }

        return orFrag(results);
    }

    /**
     * The argument is seconds. 90061 gives 1 day, 1 hour, 1 minute and 1 second, shown as "1天1小时"
     * plus units, because minutes are shown only below a day and seconds only when nothing else
     * is. 45 gives "45秒" plus units, and 0 gives "" without units.
     */
    public static String parseLongtoTime(long time,String units) {
        int days = (int) (time / (3600 * 24));
        time -= 3600L * 24 * days;
        int hours = (int) (time / 3600);
        time -= 3600L * hours;
        int minuters = (int) (time / 60);
        time -= 60L * minuters;
        int second = (int) (time);
        StringBuilder sb = new StringBuilder();
        if(days > 0) {
            sb.append(days);
            sb.append("天");
        }
        if(hours > 0) {
            sb.append(hours);
            sb.append("小时");
        }
        if(days <= 0 && minuters > 0) {
            sb.append(minuters);
            sb.append("分钟");
        }
        if(sb.length() == 0) {
            if(second <= 0) {
                return "";
            }
            sb.append(second);
            sb.append("秒");
        }
        sb.append(units);
        return sb.toString();
    }

    public static boolean isMethodsCompat(int versionCode) {
        // Compares the running platform's API level with the level the caller needs, e.g.
        // isMethodsCompat(21) is true on API 21 and above.
        int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= versionCode;
    }


    public static boolean isServiceStarted(List<ActivityManager.RunningServiceInfo> mServiceList, String mSericeName) {
        // Entries are matched on the full class name of the running service's component, so the
        // name must include its package.
        for (int i = 0; i < mServiceList.size(); i++) {
            if (mSericeName.equals(mServiceList.get(i).service.getClassName()) == true) {
                return true;
            }
        }
        return false;
    }

    public static List<ActivityManager.RunningServiceInfo> getServiceList(Context mContext) {
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service rather than a capped number.
        List<ActivityManager.RunningServiceInfo> runningService = (List<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(Integer.MAX_VALUE);
        return runningService;
    }

    private static TypedValue sTypedValue = new TypedValue();
    private static int sSupportActionBarHeight = 0;
    public static int getSupportActionBarHeight(Context mContext) {
        // The height is cached after the first nonzero result, and later calls ignore their
        // context. A resolved height of 0 is recomputed on each call, and the shared sTypedValue
        // is overwritten each time.
        if (0 != sSupportActionBarHeight) {
            return sSupportActionBarHeight;
        }
        final Resources.Theme theme = mContext.getTheme();
        theme.resolveAttribute(R.attr.actionBarSize, sTypedValue, true);
        sSupportActionBarHeight = TypedValue.complexToDimensionPixelSize(sTypedValue.data, mContext.getResources().getDisplayMetrics());
        return sSupportActionBarHeight;
    }

    public static float pixelToDp(Context mContext, float pixel)
    {
        float unit = mContext.getResources().getDisplayMetrics().density;
        // 300 px at density 2 gives 150 dp, unrounded.
        return pixel/unit;
    }

    public static void dumpBitmapDrawable(Context mContext, BitmapDrawable drawable) {
        if (null == drawable) {
            return;
        }
        dumpBitmap(mContext, drawable.getBitmap());
    }

    public static void dumpBitmap(Context mContext, Bitmap bitmap) {
        if (null == bitmap || null == mContext) {
            return;
        }
        File outputImage = null;
        // The bitmap is written as a JPEG at quality 90 into the public Pictures folder, named by
        // the current milliseconds. A write failure is printed and no toast is shown.
        File sdCard = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        if (sdCard != null) {
            outputImage = new File(sdCard, System.currentTimeMillis()+".jpg");

            try {
                FileOutputStream fos = new FileOutputStream(outputImage);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                if (null != mContext) {
                    Toast.makeText(mContext, "Jpg file saved in " +(outputImage.getPath()), Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static int dpToPx(Context mContext, float densityDpi) {
        float scale = mContext.getResources().getDisplayMetrics().density ;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5, so 5.
        return (int) (densityDpi * scale + 0.5f);
    }

    public static int getActionBarHight(Context mContext) {
        int actionBarHeight = 0;
        TypedValue typedValue=new TypedValue();
        // This resolves the platform's actionBarSize attribute, whereas getSupportActionBarHeight
        // uses the app's own R.attr. The result is 0 when the theme does not define it.
        if(mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize,typedValue,true)) {
            actionBarHeight=TypedValue.complexToDimensionPixelSize(typedValue.data,mContext.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public static int getStatusBarHeight(Context mContext) {
        int statusBarHeight = 0;
        try {

            // 通过反射读取系统的status_bar_height资源id
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds a resource id, which is then resolved to pixels for this
            // context. Any failure along the way leaves the height at 0.
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 比较两个数值字符串大小
     * *
     */
    public static int comparePriceStr(String price1, String price2) {
        int result = 0;
        try {
            // Both strings are parsed as doubles, and the result is 1, -1 or 0. A null or
            // unparsable string gives 0, the same as equal.
            double d1 = Double.valueOf(price1);
            double d2 = Double.valueOf(price2);

            if (d1 > d2) {
                result = 1;
            } else if (d1 < d2) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

    public static int[] getViewSize(View view) {
        // The width is forced to Constants.screen_width and the height is unbounded, so the
        // returned {width, height} gives the height the view wants at that width.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(Constants.screen_width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        return new int[]{width,height};
    }

    public static long getPriceToYuanFromFen(long price) {
        return getPriceToYuanFromFen(String.valueOf(price));
    }

    public static long getPriceToYuanFromFen(String price) {
        long mod = 0;
        try {
            mod = Long.valueOf(price);
            // Any remainder rounds up to the next yuan: 150 fen gives 2 and 200 gives 2.
            // Unparsable text leaves 0.
            if(mod % 100 != 0) {
                mod = (mod / 100) + 1 ;
            } else {
                mod = mod / 100;
            }
        } catch (Exception e) {
        }
        return mod;
    }

    public static double getPriceToYuanFromFenDouble(String price) {
        double mod = 0;
        try {
            // 150 fen gives 1.5 with no rounding, and a null or unparsable price gives 0.
            double p = Double.valueOf(price);
            mod = p / 100;
        } catch (Exception e) {
        }
        return mod;
    }



    /**
     * create the alert message
     */
    public static void showAlert(Context context,String title,String msg,DialogInterface.OnClickListener keylistener){
        AlertDialog.Builder dialog = HoloAlertBuilderFactory.createStylizedBuilder(context);
        dialog.setMessage(msg);
        // The dialog cannot be cancelled by BACK or by an outside touch, so only its buttons close
        // it. title is the positive button's label, and that button exists only when a listener is
        // given.
        dialog.setCancelable(false);
        if (keylistener!=null){
            dialog.setPositiveButton(title, keylistener);
        }
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 判断是否在前台(非当前应用). 判断是否在前台.
     */
    public static boolean isFrontDesk(Context context) {
        boolean fra = false;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (!list.isEmpty()) {
            // The answer is true only when the top task's top activity belongs to another package,
            // that is, when this app is not in front. An empty task list gives false.
            String name = ((ActivityManager.RunningTaskInfo)list.get(0)).topActivity.getPackageName();
            if (!name.equals(context.getPackageName())) {
                fra = true;
            }
        }
        return fra;
    }
    public static int dip2px(Context context, float dipValue){
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5f);
    }
    public static int px2dip(Context context, float pxValue){
        float scale = context.getResources().getDisplayMetrics().density;
        // The reverse of dip2px with the same rounding: 301 px at density 2 gives 150.5 + 0.5, so
        // 151.
        return (int)(pxValue / scale + 0.5f);
    }
    /**
     * 判断app是否启动
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppAlive(Context context, String packageName){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        for(int i = 0; i < processInfos.size(); i++){
            // A process named packageName must be running, and the answer then comes from
            // isTaskHaveActivity, which checks tasks of the context's own package.
            if(processInfos.get(i).processName.equals(packageName)){
                if (isTaskHaveActivity(context)) {
                    return true;
                }else{
                    return  false;
                }
            }
        }
        return false;
    }

    private static boolean isTaskHaveActivity(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 100 tasks are scanned, and the first whose top activity is in this app's package
        // gives true.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
            String packageName = taskInfo.topActivity.getPackageName();
            if (packageName.equals(context.getPackageName())) {
                TaoLog.Logi("topActivity", taskInfo.topActivity.getClass().getName());
                return true;
            }
        }
        return false;
    }

    public static String getTopActivity(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(100);
        // The class name returned is that of the top activity in the first such task, and "" is
        // returned when none of the scanned tasks belongs to this app.
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
            String packageName = taskInfo.topActivity.getPackageName();
            if (packageName.equals(context.getPackageName())) {
                return taskInfo.topActivity.getClassName();
            }
        }
        return "";
    }

    public static void openBrowse(Context mContext, String url) {
        if (!TextUtils.isEmpty(url)) {
            if(!url.startsWith("http")) {
                url = "http://" + url;
            }
        } else {
            return;
        }

        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url=Uri.parse(url);
        intent.setData(content_url);
        if(!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            // The running processes are matched on this process's pid, and "" is returned when
            // none matches.
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
    // 读取屏幕宽高
    public static DisplayMetrics getScreenSize()
    {
        // The metrics come from the default display through the application's window manager, so
        // they do not depend on any activity.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) GlobalConfig.getApplication().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static String bundleToString(Bundle bundle) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("bundle:[");
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            if (set != null) {
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String temp = iterator.next();
                    stringBuffer.append(temp);
                    stringBuffer.append("=");
                    stringBuffer.append(bundle.get(temp));
                    stringBuffer.append(",");
                }
                // Each entry is followed by a comma, so the last comma is the trailing one.
                // {a=1,b=2} gives "bundle:[a=1,b=2]", and a null bundle gives "bundle:[]". Entries
                // follow the key set's iteration order.
                int index = stringBuffer.lastIndexOf(",");
                if (index >= 0 && index < stringBuffer.length()) {
                    stringBuffer.deleteCharAt(index);
                }
            }
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    /**
     * 检查该二进制数bitIndex 位置的位是否为1
     * @param bitFlag
     * @param bitIndex
     * @return
     */
    public static boolean containBit(long bitFlag, int bitIndex) {

        // bitIndex is 1-based, so containBit(5, 3) tests value 4 and returns true. The shift is
        // done in long, so indices 1 to 64 select a single bit.
        long temp = 1L << (bitIndex - 1) ;
        return ((bitFlag & temp) == temp) ;
    }

    public static float getDpavgscoreForStar(float dpscore){
        int score_star=(int)dpscore;
        float dpavgscoreForStar = 0.0f;
        // The score is rounded down to a half star: 3.6 gives (int)4.1 = 4, above 3.6, so 3.5. 3.2
        // gives (int)3.7 = 3, not above it, so 3.0. 3.5 itself gives 3.5.
        if((int)(dpscore+0.5f) > dpscore){
            dpavgscoreForStar=score_star+0.5f;
        }else{
            dpavgscoreForStar=score_star;
        }
        return dpavgscoreForStar;
    }

    public static String getRatingDesc(float dpscore){
        String dpDesc = "";
        // Bands are half-open: below 2, [2,3), [3,4), [4,5), and 5 or more.
        if (dpscore < 2){
            dpDesc = "差";
        }else if (dpscore < 3){
            dpDesc = "一般";
        }else if (dpscore < 4){
            dpDesc = "好";
        }else if (dpscore < 5){
            dpDesc = "很好";
        }else {
            dpDesc = "非常好";
        }
        return dpDesc;
    }

    public static String stringPrice(String price) {
        // A null price becomes "", so it can be shown without a null check.
        return price == null ? "" : price;
    }
}
