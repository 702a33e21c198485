/*
 * Initialises the config center once at launch with the app key, the local device id and the
 * global app version, and subscribes to a single named config group.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.mobile.dipei.DeviceIDManager;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.wswitch.business.ConfigContainer;

import mtopsdk.mtop.global.SDKConfig;

/**
 * Starts the config center for the app's standalone config group.
 */
public class TaoConfigLaunchTask extends LaunchTask {

    {
        timePoint = 2;
    }

    @Override
    public void run(Application application) {
        // The device id and the app version are read from their singletons at the moment this
        // runs, not when the task is built.
        ConfigContainer.getInstance().init(GetAppKeyFromSecurity.getAppKey(0),
                DeviceIDManager.getInstance().getLocalDeviceID(application),
                SDKConfig.getInstance().getGlobalAppVersion(), application, true,
                new String[]{"android_taodiandian_standalone"});
    }
}
