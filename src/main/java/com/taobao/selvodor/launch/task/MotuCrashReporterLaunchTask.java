/*
 * Turns on the crash reporter during launch. It marks crash handling as enabled in GlobalConfig.
 * It then builds a reporter configuration that dumps the system, radio and event logs and all
 * threads, and catches ANRs on the main thread only. Finally it enables the reporter with the
 * index-0 app key, the app version and the TTID.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;

public class MotuCrashReporterLaunchTask extends LaunchTask {
	public MotuCrashReporterLaunchTask() {
		timePoint = 2;
		priority = 10;
	}
	@Override
	public void run(Application application) {
		GlobalConfig.CRASH_HANDLER_ENABLED = true;
		ReporterConfigure configure = new ReporterConfigure();
		configure.setEnableDebug(false);
		configure.setEnableDumpSysLog(true);
		configure.setEnableDumpRadioLog(true);
		configure.setEnableDumpEventsLog(true);
		configure.setEnableCatchANRException(true);
		configure.setEnableANRMainThreadOnly(true);
		configure.setEnableDumpAllThread(true);
		// The second argument is the index-0 app key with "@android" appended, and the third is
		// the bare key.
		MotuCrashReporter.getInstance().enable(
						GlobalConfig.getApplication(), 
						GetAppKeyFromSecurity.getAppKey(0) + "@" + "android", 
						GetAppKeyFromSecurity.getAppKey(0), 
						GlobalConfig.getVersion(), 
						GlobalConfig.getTTID(), 
						null,
						configure);
	}
}
