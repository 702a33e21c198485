/*
 * Initialises the update manager at launch with the TTID, the product name as group, a 10-second
 * delayed start and a dialog before install. It also adds the configured activity names to
 * Config's blackDialogActivity list.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateLaunchTask extends LaunchTask {
	private String productName;
	/**
	 * Empty by default; the constructor replaces it with the comma-split names, e.g. "A,B" gives
	 * [A, B]. Names are not trimmed, so "A, B" keeps a leading space on the second name.
	 */
	private List<String> blackDialogActivity = new ArrayList<String>();

	public UpdateLaunchTask(String productName, String blackActivityString) {
		timePoint = 1;
		process = 2;
		this.productName = productName;
		if (!TextUtils.isEmpty(blackActivityString))
			blackDialogActivity = Arrays.asList(blackActivityString.split(","));
	}

	@Override
	public void run(Application application) {
		Config config = new Config(application);
		// sTTID is filled in by TtidLaunchTask; if that has not run yet, whatever value
		// GlobalConfig holds at this point is used.
		config.ttid = GlobalConfig.sTTID;
		config.group = productName;
		config.delayedStartTime = 10 * 1000;
		config.popDialogBeforeInstall = true;
		// Accessed through the class, so the names go into a static list shared by every Config
		// rather than into this instance.
		Config.blackDialogActivity.addAll(blackDialogActivity);
		UpdateManager.getInstance().init(config, true);
	}

	/**
	 * Returns the label of the app's own package, or null when the lookup throws.
	 */
	private synchronized static String getAppName(Context context) {
		String appName = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			appName = context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}
}
