/*
 * Routes library log calls either to an IUploaderLog installed through set or, when none is
 * installed, to android.util.Log filtered by a priority bit mask. The tag gets a fixed prefix on
 * both paths, and isEnabled makes the same choice of target.
 */
package com.brinoro.implement;

import android.util.Log;

import com.brinoro.export.IUploaderLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上传库内部日志接口
 */
public class LogTool {
	
	private final static String prefix = "<arup>";
	
	private volatile static IUploaderLog log;
	static final void set(IUploaderLog log) {
		LogTool.log = log;
	}
	
	/**
	 * The default mask enables every level: 1|2|4|8|16 = 31.
	 */
	private volatile static int priority = IUploaderLog.V | IUploaderLog.D
			| IUploaderLog.I | IUploaderLog.W | IUploaderLog.E;
	
	public final static int print(@IUploaderLog.Definition int priority, String tag, String msg) {
		return print(priority, tag, msg, null);
	}
	
	public final static int print(@IUploaderLog.Definition int priority, String tag, String msg, Throwable t) {
		int value = 0;
		if (tag != null) {
			tag = prefix + tag;
		}
		
		// Reads the volatile field once, so a concurrent set cannot change the target between the
		// null check and the call.
		IUploaderLog log = LogTool.log;
		if (log != null) {
			value = log.print(priority, tag, msg, t);
		}
		else {
			// The mask applies only to the android.util.Log fallback; an installed log does its
			// own filtering.
			if ((LogTool.priority & priority) == 0) {
				return value;
			}
			
			// A value that is not exactly one level, such as V|D = 3, passes the mask test but
			// matches no case, so nothing is logged and 0 is returned.
			switch (priority) {
			case IUploaderLog.V:
				value = Log.println(Log.VERBOSE, tag, t != null ? msg + "\n" + Log.getStackTraceString(t) : msg);
				break;
			case IUploaderLog.D:
				value = Log.println(Log.DEBUG, tag, t != null ? msg + "\n" + Log.getStackTraceString(t) : msg);
				break;
			case IUploaderLog.I:
				value = Log.println(Log.INFO, tag, t != null ? msg + "\n" + Log.getStackTraceString(t) : msg);
				break;
			case IUploaderLog.W:
				value = Log.println(Log.WARN, tag, t != null ? msg + "\n" + Log.getStackTraceString(t) : msg);
				break;
			case IUploaderLog.E:
				value = Log.println(Log.ERROR, tag, t != null ? msg + "\n" + Log.getStackTraceString(t) : msg);
				break;
			}
		}
		
		return value;
	}
	
	public final static boolean isEnabled(@IUploaderLog.Definition int priority) {
		IUploaderLog log = LogTool.log;
		return log != null ? log.isEnabled(priority) : (LogTool.priority & priority) != 0;
	}
	
	@Retention(RetentionPolicy.SOURCE)
	@interface Definition {}
}
