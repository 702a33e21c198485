/*
 * Finds the current process name, first from /proc/<pid>/cmdline and, if that yields nothing, from
 * ActivityManager's running-process list. The name is then compared case-insensitively to decide
 * whether code runs in the main process or in a named one. Only the ActivityManager result is
 * cached, in processName, while the /proc file is read again on every call.
 */
package com.tmall.wireless.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.taobao.diandian.util.TaoLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public final class TMProcessUtil {
	public static final String ARM = "arm";
	public static final String X86 = "x86";
	public static final String UNSUPPORT = "unsupport";
	/**
	 * Cache for the ActivityManager lookup only; it is set on the first pid match and returned on
	 * later calls.
	 */
	private static String processName;

	public static String getCurrProcessName(Context context) {
		String procName;
		procName = getCurrentProcessNameViaLinuxFile();
		// 如果取得的 processName 为空，则尝试使用 ActivityManager
		if (TextUtils.isEmpty(procName) && context != null) {
			procName = getCurrentProcessNameViaActivityManager(context);
		}
		return procName;
	}

	private static String getCurrentProcessNameViaLinuxFile() {
		int nBytes = 0;
		String procName = null;
		int mPid = Process.myPid();
		String cmdFile = "/proc/" + mPid + "/cmdline";
		// Only the first 1024 bytes are read, so a longer command line is cut short.
		byte[] buffer = new byte[1024];
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(cmdFile);
			nBytes = fi.read(buffer);
		} catch (Exception e) {
			TaoLog.Logw("TMProcessUtil", e.toString());
		} finally {
			if (null != fi) {
				try {
					fi.close();
				} catch (IOException e) {
					TaoLog.Logw("TMProcessUtil", e.toString());
				}
			}
		}
		if (nBytes > 0) {
			// cmdline pads the name with NUL bytes, and trim removes them because it strips every
			// char up to U+0020.
			procName = new String(buffer, 0, nBytes);
			procName = procName.trim();
		}
		return procName;
	}

	private static String getCurrentProcessNameViaActivityManager(Context context) {
		if (context == null) {
			return null;
		}

		// A cached name skips the lookup; when no process matches, processName stays null, so the
		// next call scans the list again.
		if (processName != null) {
			return processName;
		}

		int pid = Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (mActivityManager == null) {
			return null;
		}

		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return null;
		}

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess != null && appProcess.pid == pid) {
				processName = appProcess.processName;
				break;
			}
		}
		return processName;
	}

	public static boolean isInMainProcess(Context context) {
		// The main process is the one whose name equals the package name, ignoring case; for
		// example "com.x:push" does not match "com.x".
		return isInProcess(context, context.getPackageName());
	}

	/**
	 * 判断当前进程是否是指定的进程，processName 与 getCurrProcessName 的值相同，无关大小写，
	 * 如果 getCurrProcessName 的值为 null，则一定返回 false。
	 */
	public static boolean isInProcess(Context context, String processName) {
		String currProcess = getCurrProcessName(context);
		// Gives false when processName is null, and also when currProcess is null, because
		// equalsIgnoreCase(null) returns false.
		return !(processName == null) && processName.equalsIgnoreCase(currProcess);
	}
}
