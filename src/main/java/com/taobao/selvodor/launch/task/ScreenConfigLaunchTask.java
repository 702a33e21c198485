/*
 * Fills the screen-size fields of Constants once, when the first activity is created. run casts
 * the application to PanguApplication, so any other Application type fails with a
 * ClassCastException. It then registers a cross-activity lifecycle callback. That callback's
 * onCreated computes the sizes and then unregisters itself, so later activities do not recompute
 * them.
 */
package com.taobao.selvodor.launch.task;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.Constants;

public class ScreenConfigLaunchTask extends LaunchTask {
	public ScreenConfigLaunchTask() {
		timePoint = 1;
	}

	@Override
	public void run(final Application application) {
		PanguApplication pangu = (PanguApplication) application;
		pangu.registerCrossActivityLifecycleCallback(new PanguApplication.CrossActivityLifecycleCallback() {
			@Override
			public void onStopped(Activity activity) {
			}

			@Override
			public void onStarted(Activity activity) {
			}

			@Override
			public void onDestroyed(Activity activity) {
			}

			@Override
			public void onCreated(Activity activity) {
				initScreenConfig(application);
				PanguApplication pangu = (PanguApplication) application;
				pangu.unregisterCrossActivityLifecycleCallback(this);
			}
		});
	}

	public void initScreenConfig(Application application) {
		DisplayMetrics dm = application.getResources().getDisplayMetrics();
		// On devices named mx2 the height offset is set to 96 before any height is computed;
		// elsewhere SCREEN_HEIGHT_OFFSET keeps its current value.
		if (Build.DEVICE.equalsIgnoreCase("mx2")) {
			Constants.SCREEN_HEIGHT_OFFSET = 96;
		}
		// In landscape, width and height are swapped so the fields always describe portrait; e.g.
		// a 1920x1080 landscape display gives screen_width 1080, half_screen_width 540 and
		// screen_height 1920 minus the offset.
		if (application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Constants.half_screen_width = dm.heightPixels / 2;
			Constants.screen_density = dm.density;
			Constants.screen_width = dm.heightPixels;
			Constants.screen_height = dm.widthPixels - Constants.SCREEN_HEIGHT_OFFSET;
			// Shifting left by one doubles the width, so 1080 becomes 2160.
			Constants.screen_widthmul2 = Constants.screen_width << 1;
			TaoLog.Logd(TAG, "config width:" + Constants.screen_width + " height:" + Constants.screen_height);
		} else {
			Constants.half_screen_width = dm.widthPixels / 2;
			Constants.screen_density = dm.density;
			Constants.screen_width = dm.widthPixels;
			Constants.screen_height = dm.heightPixels - Constants.SCREEN_HEIGHT_OFFSET;
			Constants.screen_widthmul2 = Constants.screen_width << 1;
			TaoLog.Logd(TAG, "config width:" + Constants.screen_width + " height:" + Constants.screen_height);
		}
	}
}
