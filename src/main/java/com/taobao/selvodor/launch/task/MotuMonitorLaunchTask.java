/*
 * Decides at launch whether the monitoring helper runs: with debug logging enabled it is switched
 * off and never initialised, otherwise it is switched on and then initialised.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.diandian.util.TaoLog;

public class MotuMonitorLaunchTask extends LaunchTask{
	public MotuMonitorLaunchTask() {
		timePoint = 2;
	}
	@Override
	public void run(Application application) {
		TaoLog.Logd(TAG, "GlobalConfig.INIT_MOTU = " + GlobalConfig.OPEN_BARRIER);
		TaoLog.Logd(TAG, "GlobalConfig.LOG_ENABLED = " + GlobalConfig.LOG_ENABLED);
		// The early return skips initMotu, so in log-enabled builds the helper stays
		// uninitialised.
		if(GlobalConfig.LOG_ENABLED){
			MotuHelper.getInstance().setOnOff(false);
			return;
		}
			
		MotuHelper.getInstance().setOnOff(true);
		MotuHelper.getInstance().initMotu();
	}

}
