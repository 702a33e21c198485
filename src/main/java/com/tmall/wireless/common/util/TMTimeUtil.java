/*
 * Returns device epoch milliseconds plus the shared timestampDiff; the GMT+8 calendar zone does
 * not change that millisecond value.
 */
package com.tmall.wireless.common.util;

import java.util.Calendar;
import java.util.TimeZone;

public final class TMTimeUtil {
	public static long timestampDiff;
	
	/**
	 * 获得当前时间戳的毫秒值加上与server端的偏差，即server端时间
	 */
	public static long getServerTimestamp() {
		final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		return cal.getTimeInMillis() + timestampDiff;
	}
}
