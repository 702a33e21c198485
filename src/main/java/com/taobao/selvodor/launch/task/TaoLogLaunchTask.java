/*
 * Sets console logging from the constructor flag, also storing it in GlobalConfig.LOG_ENABLED, and
 * turns TLog on only for builds that are not debuggable and run in the ONLINE environment.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;

public class TaoLogLaunchTask extends LaunchTask {
    private boolean logEnable;
    
	public TaoLogLaunchTask (boolean logEnable) {
		timePoint = 1;
		process = 2;
		this.logEnable = logEnable;
	}
	@Override
	public void run(Application application) {
		TaoLog.setPrintLog(GlobalConfig.LOG_ENABLED = logEnable);
		boolean debuggable = false;
		// If reading the flags throws, debuggable stays false and the error is logged, so TLog
		// then depends on the environment alone.
		try {
			debuggable = (0 != (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
			TaoLog.Loge(TAG, "get ApplicationInfo debuggable error:" + e);
		}

		// TLog only for non-debuggable online builds
		TaoLog.setTLogEnabled(!debuggable && GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.ONLINE);
	}
}
