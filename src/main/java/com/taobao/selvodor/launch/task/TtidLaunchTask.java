/*
 * Reads the channel ID from the app's generated string resources and stores it in GlobalConfig as
 * both ORIGIN_TTID and sTTID. The suffix given at construction goes into TTID_SUFFIX and is not
 * appended to sTTID here.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.content.Context;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.BuiltConfig;

import java.lang.reflect.Field;

public class TtidLaunchTask extends LaunchTask {

	private String ttidSuffix;

	public TtidLaunchTask(String suffix) {
		timePoint = 1;
		process = 2;
		this.ttidSuffix = suffix;
	}

	@Override
	public void run(Application application) {
		// parse original ttid
		GlobalConfig.ORIGIN_TTID = getTtid(application.getApplicationContext());
		GlobalConfig.TTID_SUFFIX = ttidSuffix;
		GlobalConfig.sTTID = GlobalConfig.ORIGIN_TTID;

		TaoLog.Logd(TAG, "final ttid is " + GlobalConfig.sTTID);
	}

	private String getTtid(Context context) {
		// Returned unchanged when any step below throws, e.g. when the package has no R$string
		// class or that class has no ttid field.
		String value = "100000";
		try {
			Class<?> resClass = Class.forName(context.getApplicationContext().getPackageName() + ".R$string");
			Field field = resClass.getDeclaredField("ttid");
			field.setAccessible(true);
			// The static field holds the resource ID; its string form is parsed back to an int and
			// resolved through BuiltConfig.
			value = BuiltConfig.getString(Integer.parseInt(field.get(resClass).toString()));
		} catch (Exception e) {
			TaoLog.Loge(TAG, "ttid parse error:" + e.getMessage());
		}
		return value;
	}
}
