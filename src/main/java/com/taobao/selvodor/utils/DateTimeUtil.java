/*
 * Static helpers that convert between epoch times, Date and Calendar objects and text in fixed
 * patterns, and build Chinese relative-time labels such as "刚刚" or "3分钟前". Units differ:
 * time2String, time2StringShort(int), day2StringShort, time2YearString, time2Year and
 * time2YearChina take seconds and multiply by 1000L, while time2StringShort(Long),
 * time2StringChina, time2StringChinaDate, sendDateFormat and the long/Date helpers take
 * milliseconds. Every call creates its own SimpleDateFormat, so no formatter state is shared.
 * Parsing goes through string2Date or stringToDate, which return null on failure; callers map that
 * to 0 or null, or dereference it.
 */
package com.taobao.selvodor.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;

public class DateTimeUtil {

    /**
     * Patterns for SimpleDateFormat; in LOG_TIME_FORMAT the " + " is literal text between seconds
     * and milliseconds, and the 年/月/日 patterns put Chinese unit characters between fields.
     */
    public static final String FORMAT_YEAR_MONTH_DAY_CH = "yyyy-MM-dd";
    public static final String FORMAT_YEAR_MONTH_DAY_CH_ONE = "yyyy-M-dd";
    public static final String FORMAT_YEAR_MONTH_DAY_HOUR = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YEAR_MONTH_DAY_HOUR2 = "yyyyMMdd_HHmm";
    public static final String FORMAT_YEAR_MONTH_DAY_HOUR_PO = "yyyy.MM.dd HH:mm";
    public static final String LOG_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss + SSS";
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";
    public static final String FORMAT_HOUR_MINUTE_SECOND = "HH:mm:ss";
    public static final String FORMAT_YEAR_MONTH_DAY = "yyyy年MM月dd日";
    public static final String FORMAT_MONTH_DAY_HOUR = "MM月dd日 HH:mm";
    public static final String FORMAT_YEAR_MONTH_DAYS = "yyyyMMdd";

    /**
     * 是否是今天
     * @param time
     * @return
     */
    public static boolean isToday(Long time) {
        // Compares the yyyy-MM-dd day strings of the given time and of now in the default time
        // zone, so any two instants on the same calendar day match. time must not be null because
        // date2String unboxes it.
        String t = date2String(time);
        String mTime = date2String(System.currentTimeMillis());
        if (t.contentEquals(mTime)) {
            return true;
        }
        return false;
    }

    public static String date2String(Long time) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        long m = 1000;
        // Accepts either unit: values above 1400000000000 are treated as milliseconds, smaller
        // ones as seconds and scaled up; 1500000000 becomes 1500000000000 ms, while 1500000000000
        // is used as is.
        if (time.longValue() > 1400000000000L) {
            m = 1;
        }
        java.sql.Timestamp d = new java.sql.Timestamp(time.longValue() * m);
        return format.format(d);
    }

    /**
     * Both arguments are epoch milliseconds. Same day gives "刚刚", "N分钟前" or "今天HH:mm"; the
     * previous day gives "昨天HH:mm"; another day in the same year gives "MM-dd HH:mm"; any other
     * year gives the full "yyyy-MM-dd HH:mm".
     */
    public static String sendDateFormat(long showTime,long nowTime) {
        Calendar doTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat mdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat sdfDay = new SimpleDateFormat("HH:mm", Locale.CHINA);
        doTime.setTimeInMillis(showTime);
        int doTimeYear = doTime.get(Calendar.YEAR);
        int doTimeMonth = doTime.get(Calendar.MONTH);
        int doTimeDay = doTime.get(Calendar.DAY_OF_MONTH);
        int doTimeHour = doTime.get(Calendar.HOUR_OF_DAY);
        int doTimeMinute = doTime.get(Calendar.MINUTE);
        int doTimeSecond = doTime.get(Calendar.SECOND);

        Calendar now = Calendar.getInstance();

        now.setTimeInMillis(nowTime);
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(Calendar.MINUTE);
        int nowSecond = now.get(Calendar.SECOND);

        // Yesterday comes from stepping a copy of now back one day, so it also matches the last
        // day of the previous month or year.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        boolean isYesterday = yesterday.get(Calendar.YEAR) == doTimeYear && yesterday.get(Calendar.MONTH) == doTimeMonth
                && yesterday.get(Calendar.DAY_OF_MONTH) == doTimeDay;
        String doTimeString = "";
        if (nowYear - doTimeYear == 0 || isYesterday) {//年份相等，或跨年的前一天
            // When isYesterday is true the day differs from today's, so this same-day test passes
            // only for a time on today's date.
            if (nowMonth - doTimeMonth == 0 && nowDay - doTimeDay == 0) {//月份、天相等
                int doTimeAllMinute = doTimeHour * 60 + doTimeMinute;
                int nowAllMinute = nowHour * 60 + nowMinute;
                int doTimeAncNowTimeVal = nowAllMinute - doTimeAllMinute;
                // The difference is in whole clock minutes, so a one-minute gap counts only once
                // the seconds have caught up: showTime 10:05:30 with now 10:06:10 gives "刚刚", with
                // now 10:06:40 gives "1分钟前". A zero or negative difference, including a future
                // time, also gives "刚刚".
                if (doTimeAncNowTimeVal > 0 && (doTimeAncNowTimeVal != 1 || nowSecond >= doTimeSecond)) {
                    if (doTimeAncNowTimeVal < 60) {
                        doTimeString = doTimeAncNowTimeVal + "分钟前";
                    } else {
                        // From 60 minutes on the label switches from a count to the clock time; a
                        // 90-minute gap at 14:00 shows "今天12:30".
                        doTimeString = "今天" + sdfDay.format(showTime);
                    }
                } else {
                    doTimeString = "刚刚";
                }
            } else if (isYesterday) {//前一天
                doTimeString = "昨天" + sdfDay.format(showTime);
            } else {//年份相等，但不是今天或昨天
                doTimeString = mdf.format(showTime);
            }
        } else {//年份不等
            doTimeString = sdf.format(showTime);
        }
        return doTimeString;
    }

    public static String getDateTimeStr(long timestamp) {
        // Elapsed whole seconds from the millisecond timestamp to now, divided down per band: 90 s
        // gives "1分钟前", 3700 s gives "1小时前". From seven days on it shows an absolute time,
        // converting the timestamp to seconds because time2YearString multiplies by 1000.
        long timeLong = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - timestamp);
        if (timeLong <= 0) {
            // Zero or negative elapsed time, including a timestamp in the future, reads as "刚刚".
            return "刚刚";
        } else if (timeLong < 60) {
            return String.format("%s秒钟前", timeLong);
        } else if (timeLong < 60 * 60) {
            return String.format("%s分钟前", timeLong / 60);
        } else if (timeLong < 60 * 60 * 24) {
            return String.format("%s小时前", timeLong / 3600);
        } else if (timeLong < 60 * 60 * 24 * 7) {
            return String.format("%s天前", timeLong / 86400);
        } else {
            return time2YearString(TimeUnit.MILLISECONDS.toSeconds(timestamp));
        }
    }

    public static int getDateByTime(String time, String format) {
        // string2Date returns null when time does not parse, and the next call then throws;
        // getDate gives the day of month, 1 to 31.
        Date date = string2Date(time, format);
        return date.getDate();
    }

    public static String getWeekByTime(String time, String format) {
        Date date = string2Date(time, format);
        // Date.getDay gives 0 for Sunday through 6 for Saturday, which getWeekFormat maps to a
        // Chinese numeral.
        return getWeekFormat(date.getDay());
    }

    public static String getWeekFormat(int i){
        // The %7 lets any non-negative count wrap, so 7 and 14 also give "日"; a negative input has
        // a negative remainder and falls through to "".
        switch (i%7){
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 0:
                return "日";
        }
        return "";
    }

    public static String time2String(int time) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // time is seconds; 1000L makes the product a long so large int values do not overflow.
        java.sql.Timestamp d = new java.sql.Timestamp(time * 1000L);
        return format.format(d);
    }

    public static String getNowString(String format) {
        SimpleDateFormat format1 = new SimpleDateFormat(format, Locale.CHINA);
        return format1.format(new java.sql.Timestamp(System.currentTimeMillis()));
    }

    public static String time2YearString(Long time) {
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        java.sql.Timestamp d = new java.sql.Timestamp(time * 1000L);
        return format.format(d);
    }
    public static String time2Year(Long time) {
        String pattern = FORMAT_YEAR_MONTH_DAYS;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        java.sql.Timestamp d = new java.sql.Timestamp(time * 1000L);
        return format.format(d);
    }

    public static String time2YearChina(Long time) {
        String pattern = FORMAT_YEAR_MONTH_DAY;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        java.sql.Timestamp d = new java.sql.Timestamp(time * 1000L);
        return format.format(d);
    }

    public static String time2StringShort(int time) {
        String pattern = "MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        java.sql.Timestamp d = new java.sql.Timestamp(time * 1000L);
        return format.format(d);
    }

    /**
     * Unlike the int overload, this one takes milliseconds and does not scale.
     */
    public static String time2StringShort(Long time) {
        String pattern = "MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        java.sql.Timestamp d = new java.sql.Timestamp(time);
        return format.format(d);
    }

    public static String time2StringChina(Long time) {
        String pattern = FORMAT_MONTH_DAY_HOUR;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        java.sql.Timestamp d = new java.sql.Timestamp(time);
        return format.format(d);
    }

    public static String time2StringChinaDate(Long time) {
        String pattern = "MM月dd日";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        java.sql.Timestamp d = new java.sql.Timestamp(time);
        return format.format(d);
    }

    public static String day2StringShort(int time) {
        String pattern = "MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        java.sql.Timestamp d = new java.sql.Timestamp(time * 1000L);
        return format.format(d);
    }

    public static String time4List(String time) {
        // string2Time yields milliseconds, matching the Long overload of time2StringShort; an
        // unparsable input becomes 0 and so formats as the epoch.
        return time2StringShort(string2Time(time));
    }

    public static String time4Detail(String time) {
        return time2StringChina(string2Time(time));
    }

    public static long string2Time(String date) {
        Date d = null;
        // The pattern is picked by text length: 10 characters is a date, 16 adds hours and
        // minutes, anything else is parsed with seconds. A null date throws here.
        switch (date.length()) {
            case 10:
                d = string2Date(date, "yyyy-MM-dd");
                break;
            case 16:
                d = string2Date(date, "yyyy-MM-dd HH:mm");
                break;
            default:
                d = string2Date(date, "yyyy-MM-dd HH:mm:ss");
                break;
        }
        // A failed parse is reported as 0 rather than null.
        if (d == null) {
            return 0;
        }
        return d.getTime();
    }

    /**
     * 将时间字符串按指定格式转化为Date
     *
     * @param time
     * @param format
     * @return 返回Date，解析失败时为null
     */
    public static Date string2Date(String time, String format) {
        if (time == null) {
            return null;
        }
        // The ParsePosition overload returns null on failure instead of throwing and stops where
        // the pattern ends, so trailing text is ignored; it uses the default locale.
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.parse(time, pos);
    }

    public static Calendar string2Calendar(String time) {
        Date date = null;
        switch (time.length()) {
            case 5:
                date = string2Date(time, "HH:mm");
                break;
            case 10:
                // The appended " 00:00" lies beyond the pattern and is ignored by the parse, so
                // the calendar lands at midnight of that date.
                date = string2Date(time + " 00:00", "yyyy-MM-dd");
                break;
            case 16:
                date = string2Date(time, "yyyy-MM-dd HH:mm");
                break;
        }
        // A length other than 5, 10 or 16, or a failed parse, leaves the Calendar at the current
        // time; a 5-character HH:mm input yields that time on the epoch date, since the pattern
        // has no date fields.
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        return c;
    }

    public static String string2String(String time, String format) {
        Date date;
        // Unlike string2Calendar, an unsupported length returns null here, as does a failed parse.
        switch (time.length()) {
            case 5:
                date = string2Date(time, "HH:mm");
                break;
            case 10:
                date = string2Date(time, "yyyy-MM-dd");
                break;
            case 16:
                date = string2Date(time, "yyyy-MM-dd HH:mm");
                break;
            default:
                return null;
        }
        if (date == null) {
            return null;
        }
        return dateToString(date, format);
    }

    public static long formatToTimestamp(int year, int month, int date, int hourOfDay, int minute, int second) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // month is zero-based as in Calendar, so 0 is January. The calendar keeps the current
        // millisecond field, which the division by 1000 removes, so the result is whole seconds.
        calendar.set(year, month, date, hourOfDay, minute, second);
        return calendar.getTimeInMillis() / 1000;
    }

    public static String formatToTimeString(long hourOfDay, long minute) {
        StringBuffer sb = new StringBuffer(5);
        // Pads each part to two digits: 9 and 5 give "09:05", while 14 and 30 stay "14:30".
        if (hourOfDay < 10) {
            sb.append('0');
        }
        sb.append(hourOfDay);
        sb.append(':');
        if (minute < 10) {
            sb.append('0');
        }
        sb.append(minute);
        return sb.toString();
    }

    public static long changeStringDateToLong(String chatDate){
        // Removes dashes and parses the digits, so yyyy-MM-dd text becomes the number yyyyMMdd;
        // any other character causes a NumberFormatException.
        return Long.parseLong(chatDate.replace("-",""));
    }

    public static String changeDateToLong(String chatDate){
        // Returns a digit string, not a number: 年 and 月 become dashes, 日 is dropped, then all
        // dashes are removed.
        return  chatDate.replace("年", "-")
                .replace("月", "-")
                .replace("日", "")
                .replace("-", "");
    }

    public static long changeStringToLong(String chatDate){
        // Same stripping as changeDateToLong, then parsed; a leftover non-digit throws
        // NumberFormatException.
        return Long.parseLong(
                chatDate
                        .replace("年", "-")
                        .replace("月", "-")
                        .replace("日", "")
                        .replace("-", ""));
    }

    /**
     * 对时间进行格式化转换为需要的格式
     *
     * @param date 需要转换的时间
     * @return 转换后的时间，date为null时返回null
     * @throws java.util.zip.DataFormatException
     */
    public static String formatDateString(Date date) throws DataFormatException {
        if (date == null) {
            return null;
        }
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(date);
    }

    public static String getSpecifiedDayBefore(String specifiedDay, int num, String type) {
        try {
            Calendar c = Calendar.getInstance();
            Date date = new SimpleDateFormat(type).parse(specifiedDay);
            c.setTime(date);
            int day = c.get(Calendar.DATE);
            // Calendar is lenient, so a day below 1 rolls back: day 3 minus 5 gives day -2, the
            // third-to-last day of the previous month. A negative num moves forward.
            c.set(Calendar.DATE, day - num);

            return new SimpleDateFormat(type).format(c.getTime());
        } catch (ParseException e) {
            // Text that does not match type gives null.
            e.printStackTrace();
            return null;
        }
    }

    public static String getDateTime(String format) {
        // Uses the device's default locale, unlike the Locale.CHINA helpers.
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * 将Date转化为指定格式的String
     * @param date
     * @param spaceMode
     * @return
     */
    public static String dateToString(Date date, String spaceMode) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(spaceMode);
        return dateFormat.format(date);
    }

    /**
     * 将long time转化为指定格式String
     * @param time
     * @param spaceMode
     */
    public static String longToString(long time, String spaceMode) {
        // longToDate first truncates time to the fields present in spaceMode, so formatting it
        // again gives the same text as formatting time directly.
        Date date = longToDate(time, spaceMode);
        return dateToString(date, spaceMode);
    }

    /**
     * 计算String中各字符编码值之和
     * @param str
     * @return
     */
    public static long StringToASCII(String str){
        // Adds the UTF-16 code units, so "ab" gives 97 + 98 = 195; non-ASCII characters add their
        // full char value.
        char[] tmp = str.toCharArray();
        long value = 0;
        for (int i = 0; i < tmp.length; i++) {
            value += tmp[i];
        }
        return value;
    }

    /**
     * 添加上午/下午前缀，并把下午的时间改为12小时制
     * @param time
     * @param format
     * @return
     */
    public static String PmOrAm(long time, String format) {
        StringBuilder sb = new StringBuilder();
        Date date = longToDate(time, format);
        // Hour 12 counts as 上午 because the test is at most 12; only hours 13 to 23 get 下午 and are
        // reduced by 12, so 15:30 appears as 03:30 under HH.
        if (date.getHours() <= 12) {
            sb.append("上午 ");
        } else {
            sb.append("下午 ");
            date.setHours(date.getHours() - 12);
        }
        String dateString = dateToString(date, format);
        // format must contain a space, otherwise indexOf returns -1 and substring throws. The kept
        // part starts with that space, so "yyyy-MM-dd HH:mm" at 15:30 yields "下午  03:30" with two
        // spaces.
        sb.append(dateString.substring(dateString.indexOf(" ")));
        return new String(sb);
    }

    /**
     * 添加上午/下午前缀，时间保持24小时制
     * @param time
     * @param format
     * @return
     */
    public static String PmOrAm24(long time, String format) {
        StringBuilder sb = new StringBuilder();
        Date date = longToDate(time, format);
        // Same split at 12 as PmOrAm, but the hour is kept, so 15:30 shows as "下午  15:30".
        if (date.getHours() <= 12) {
            sb.append("上午 ");
        } else {
            sb.append("下午 ");

        }
        String dateString = dateToString(date, format);
        sb.append(dateString.substring(dateString.indexOf(" ")));
        return new String(sb);
    }

    /**
     * 将String 按指定格式转化为 Date类型
     * @param timeString
     * @return
     */
    public static Date stringToDate(String timeString, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            // Returns null when parsing fails, after printing the stack trace.
            date = sdf.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将long类型转化为指定格式的Date
     *
     * @param date
     * @param format
     * @return
     */
    public static Date longToDate(long date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = new Date(date);
        // Formatting and reparsing with the same pattern drops every field the pattern lacks; with
        // "yyyy-MM-dd" the result is midnight of that day in the default time zone.
        String date2 = sdf.format(d);
        return stringToDate(date2, format);
    }

    /**
     * 将日期字符串按指定格式转换成长整型时间
     */
    public static long stringToLong(String dateStr, String format) {
        Date date = stringToDate(dateStr, format);
        // An unparsable date string gives 0.
        if (date == null) return 0;
        return dateToLong(date);
    }

    /**
     * 将Date类型转化为Long类型
     * @param date
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 24小时制把 hh:mm 切换为 hh:mm am OR hh:mm pm
     * @param time：ex 09:40 16:40
     * @return null：格式错误 否则返回转化后的String final string like hh:mm a All Letter Are Capitalized Ex：10:16 AM
     */
    public static String Time24To12(String time) {
        // Locale.ENGLISH makes the marker "AM" or "PM"; "16:40" gives "04:40 PM".
        return time24To12(time, Locale.ENGLISH);
    }

    /**
     * 24小时制把 hh:mm 切换为 hh:mm am OR hh:mm pm
     * @param time：ex 09:40 16:40
     * @return null：格式错误 否则返回转化后的String
     */
    public static String time24To12(String time, Locale locale){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", locale);
        try{
            String[] temp = time.split(":");
            // Range checks come first because the lenient parse would otherwise accept "25:00" and
            // roll it into the next day. Missing or non-numeric parts throw and become null below.
            if(Integer.parseInt(temp[0]) < 0 || Integer.parseInt(temp[0]) > 23
                    || Integer.parseInt(temp[1]) < 0 || Integer.parseInt(temp[1])>59 ){
                return null;
            }
            return dateFormat.format(sdf.parse(time));
        }catch (Exception e){
        }
        return null;
    }

    /**
     * 12小时制转换为24小时制 hh:mm
     * @param time：ex 上午09:40 下午04:40
     * @return final string Ex：10:16
     */

    public static String Time12To24(String time){
        // Trace for "下午04:40": replaceHanzi gives "PM04:40", the leading marker moves to the end
        // as "04:40PM", the hour "04" with P becomes 16, and the minutes between ':' and the
        // marker are appended, giving "16:40". With A, hour 12 becomes "00"; other morning hours
        // keep their text. Malformed input ends in null.
        try{
            // Only the part after the last "--" is converted.
            String[] strings = replaceHanzi(time).split("--");
            String string = strings[strings.length-1];
            if (string.toUpperCase().startsWith("AM") || string.toUpperCase().startsWith("PM")) {
                string = string.substring(2).trim() + string.substring(0, 2);
            }
            String temp = string.substring(0,string.indexOf(":"));
            if ((""+string.charAt(string.toUpperCase().indexOf("M")-1)).equalsIgnoreCase("a") && temp.equals("12")){
                temp="00";
            }
            if ((""+string.charAt(string.toUpperCase().indexOf("M")-1)).equalsIgnoreCase("p") && !temp.equals("12")){
                temp = Integer.valueOf(temp)+12+"";
            }
            if ((""+string.charAt(string.toUpperCase().indexOf("M")-1)).equalsIgnoreCase("p") && temp.equals("12")){
                temp = Integer.valueOf(temp)+"";
            }
            temp = temp+string.substring(string.toUpperCase().indexOf(":"),string.toUpperCase().indexOf("M")-1);
            return  temp;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 判断指定时间是否在当前时间之前
     * @param time
     * @param format
     * @return
     */
    public static boolean compareBeforeCurrentDate(String time, String format) {
        Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date otherDate = null;
        boolean flag = false;
        try {
            otherDate = sdf.parse(time);
            // A parse failure leaves the result false, the same as a time at or after now.
            if (otherDate.before(curDate)) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 比较两个时间String，判断time1是否在time2之前
     * @param time1
     * @param time2
     * @return: true则time1在time2之前，否则为false
     */
    public static boolean compare(String time1, String time2, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        boolean flag = false;
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            // Equal times, and a failure to parse either string, both give false.
            if (date1.before(date2)) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取指定时间格式的日期
     */
    public static String strToDate(String strDate, String format) {
        if (TextUtils.isEmpty(strDate)) return null;
        // The input is always parsed as yyyy-MM-dd whatever format is; format only shapes the
        // output, so "MM月dd日" turns it into month and day with Chinese units.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try{
            date = sdf.parse(strDate);
        }catch(ParseException e){
            e.printStackTrace();
            return null;
        }
        if(date==null) return null;
        SimpleDateFormat sdf2 = new SimpleDateFormat(format);
        return sdf2.format(date);
    }

    public static String replaceHanzi(String time) {
        // Null or empty input is returned unchanged; otherwise 上午 and 下午 become the AM and PM
        // markers that Time12To24 reads.
        if (!TextUtils.isEmpty(time)) {
            return time.replace("上午", "AM").replace("下午", "PM");
        } else {
            return time;
        }
    }
}
