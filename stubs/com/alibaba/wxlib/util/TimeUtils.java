/*
 * Stand-in for the WangXin SDK's time helpers (outside code). A message id carries its send time in
 * seconds in its high 32 bits.
 */
package com.alibaba.wxlib.util;

import java.util.Calendar;

public class TimeUtils {
    public static long getMsgTimeFromMsgId(long msgId) {
        return msgId >>> 32;
    }

    /** Today's local midnight, in seconds. */
    public static long getCurDay0ClockInSec() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** Tomorrow's local midnight, in seconds. */
    public static long getCurDay24ClockInSec() {
        return getCurDay0ClockInSec() + 24 * 3600;
    }
}
