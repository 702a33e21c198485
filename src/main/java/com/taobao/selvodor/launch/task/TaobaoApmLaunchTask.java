/*
 * Starts the APM monitor at launch; when a portal class name is supplied, it first records the
 * boot path from the splash activity to that class with the current time.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.apm.monitor.TaobaoApm;

public class TaobaoApmLaunchTask extends LaunchTask {
	private String portalClassName;
	public TaobaoApmLaunchTask(String name) {
		timePoint = 2;
		priority = 10;
		this.portalClassName = name;
	}

	@Override
	public void run(Application application) {
		long current = System.currentTimeMillis();
		// With a null or empty name no boot path is set, but init still runs.
		if (!TextUtils.isEmpty(this.portalClassName)) {
			TaobaoApm.setBootPath(new String[] { "com.taobao.selvodor.activity.SplashActivity", this.portalClassName }, current);
		}
		TaobaoApm.init(GlobalConfig.getApplication(), application);
		
	}
}
