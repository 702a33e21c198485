/*
 * Gives the bounds of the current local day: today's midnight and the same instant plus one day.
 */
package com.alibaba.mobileim.fulllink.utils;

import java.util.Calendar;

public class TimeUtils {
    /** Today's local midnight, in milliseconds. */
    public static long getCurDay0ClockInMillis() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone and the current time; zeroing these four
        // fields keeps the date and drops the time of day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Tomorrow's local midnight, in milliseconds. */
    public static long getCurDay24ClockInMillis() {
        // Adds 86,400,000 ms, one day, to today's midnight.
        return getCurDay0ClockInMillis() + 24L * 3600 * 1000;
    }
}
