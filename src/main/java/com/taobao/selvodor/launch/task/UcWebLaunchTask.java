/*
 * Hands the UC web core its keys and download locations at launch. Debug and release keys are read
 * from the launch properties, falling back to built-in strings when a property is absent. The keys
 * are then passed to WindVane's GlobalConfig. Finally the core library URLs for 64- and 32-bit
 * release and debug builds are set on UCSoSettings.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.taobao.windvane.config.GlobalConfig;

import com.taobao.selvodor.launch.LaunchManager;
import com.taobao.uc.UCSoSettings;

public class UcWebLaunchTask extends LaunchTask {

	public UcWebLaunchTask() {
		timePoint = 2;
	}

	@Override
	public void run(Application application) {
		// Index 0 holds the debug key and index 1 the release key, and setUcsdkappkeySec receives
		// them in that order.
		String[] uckey = new String[2];

		uckey[0] = LaunchManager.getInstance().getConfig().getLaunchProperties().readString(UC_APP_KEY_DEBUG_TAG,
				"WB1e0xjDUOdIqKQleQy+tyTQ8tN+AAQAQPRV71Ph/xTsW4wtK1174uYuIW0xc3lsQ/e6Ru9321OB\ngGun0C/TdQ==\n");
		uckey[1] = LaunchManager.getInstance().getConfig().getLaunchProperties().readString(UC_APP_KEY_RELEASE_TAG,
				"l1313nv9h7AeYcyDHLZxD5MaW3Fwy9FXOkRtYT5ypaoN3Gjkh8THdwVmuDsC0ZQBlPUSgOuKmtEk\n8Gd2LpZRfQ==\n");

		// This is WindVane's GlobalConfig, not com.taobao.selvodor.GlobalConfig. Its context is set
		// before the keys are handed over.
		GlobalConfig.context = com.taobao.selvodor.GlobalConfig.getApplication();
		GlobalConfig.getInstance().setUcsdkappkeySec(uckey);

		UCSoSettings.getInstance()
				.setUCCoreRelease64("https://uc-core.example/libkernelu4_zip_uc_64_release.so")
				.setUCCoreRelease32("https://uc-core.example/libkernelu4_zip_uc_32_release.so")
				.setUCCoreDebug64("https://uc-core.example/libkernelu4_zip_uc_64_debug.so")
				.setUCCoreDebug32("https://uc-core.example/libkernelu4_zip_uc_32_debug.so");
	}

	/**
	 * Names of the launch properties looked up for the two keys.
	 */
	private static final String UC_APP_KEY_DEBUG_TAG = "ucAppKeyDebug";
	private static final String UC_APP_KEY_RELEASE_TAG = "ucAppKeyRelease";
}
