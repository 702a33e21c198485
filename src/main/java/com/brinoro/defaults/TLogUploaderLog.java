/*
 * Sends uploader log calls either to TLog or to android.util.Log, chosen by the enableTLog flag.
 * Priorities are single bits (1 V, 2 D, 4 I, 8 W, 16 E). isEnabled tests a priority against a
 * mask, and while TLog is on it first refreshes that mask from TLog's current level. print writes
 * to the chosen backend by exact priority value.
 */
package com.brinoro.defaults;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.brinoro.export.IUploaderLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于TLog的日志适配
 *
 */
public final class TLogUploaderLog implements IUploaderLog {

	/**
	 * Starts at 31 (all five bits set), so while TLog is off every level passes until a TLog
	 * lookup replaces it.
	 */
	private volatile int priority = 31;
	private volatile boolean enableTLog = true;

	// 日志级别 -> 允许打印的优先级位掩码（1:V 2:D 4:I 8:W 16:E）
	private static Map<String, Integer> levelPriorities = new HashMap<String, Integer>(6);

	static {
		levelPriorities.put("V", 31);
		levelPriorities.put("D", 30);
		levelPriorities.put("I", 28);
		levelPriorities.put("W", 24);
		levelPriorities.put("E", 16);
		levelPriorities.put("L", 0);
	}

	@Override
	public final boolean isEnabled(int priority) {
		if (enableTLog) {
			String level = AdapterForTLog.getLogLevel();
			// Example: level "W" gives 24 (8|16), so isEnabled(4) is 4 & 24 = 0 (false) and
			// isEnabled(16) is true; "L" gives 0 and turns everything off.
			int tempPriority = levelPriorities.get(level);
			if(tempPriority != this.priority) {
				this.priority = tempPriority;
			}
			return (priority & this.priority) != 0;
		} else {
			return (priority & this.priority) != 0;
		}
	}

	@Override
	public final int print(int priority, String tag, String msg, Throwable e) {
		// Only the exact values 1, 2, 4, 8 and 16 print; combined bits or any other value reach
		// default and return 0.
		switch (priority) {
			case 16:
				// On the TLog path the result is always 0; only the android Log path returns Log's
				// own result.
				if (enableTLog) {
					if (e == null) {
						AdapterForTLog.loge(tag, msg);
					} else {
						AdapterForTLog.loge(tag, msg, e);
					}
				} else {
					return Log.e(tag, msg, e);
				}
				break;
			case 8:
				if (enableTLog) {
					// Only warn and error pass the throwable on; info, debug and verbose drop it.
					AdapterForTLog.logw(tag, msg, e);
				} else {
					return Log.w(tag, msg, e);
				}
				break;
			case 4:
				if (enableTLog) {
					AdapterForTLog.logi(tag, msg);
				} else {
					return Log.i(tag, msg);
				}
				break;
			case 2:
				if (enableTLog) {
					AdapterForTLog.logd(tag, msg);
				} else {
					return Log.d(tag, msg);
				}
				break;
			case 1:
				if (enableTLog) {
					AdapterForTLog.logv(tag, msg);
				} else {
					return Log.v(tag, msg);
				}
				break;
			default:
				break;
		}
		return 0;
	}

	/**
	 * 默认情况下enableTLog为true,开启TLog打印；
	 * 当被设置为false时，TLog关闭，使用android自带{@link Log}打印
	 */
	public final void setEnableTLog(boolean flag) {
		this.enableTLog = flag;
	}
}
