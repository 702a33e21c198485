/*
 * Writes debug lines to the Android log under the tag "LogUtil", joining the caller's text with
 * any extra objects.
 */
package com.taobao.ju.track.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Description<br>
 * 简易日志类
 */
public class LogUtil {
    private static long time;
    private static Map<String, Map> mAvgTime = new HashMap<String, Map>();

	public static void d(String t, Object... isDebug) {
		Log.d("LogUtil", t + "  " + getMsg(isDebug));
	}

	/**
	 * Appends each object followed by a space; no extras or a null array yield "", so d("x") logs
	 * "x  ".
	 */
	private static String getMsg(Object... isDebug) {
	    StringBuffer msg = new StringBuffer();
	    if (isDebug != null) {
	      for (Object obj : isDebug)
	        msg.append(obj).append(" ");
	    }
	    return msg.toString();
	}
}
