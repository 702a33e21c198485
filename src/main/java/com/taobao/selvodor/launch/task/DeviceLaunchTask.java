/*
 * Requests the device ID and stores two device identifiers in a DynamicDataStore under "sutdid"
 * and "sdeviceid", in the main process. Every call uses GlobalConfig's application rather than the
 * parameter, so that application must already be set.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.mobile.dipei.DeviceIDManager;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.securityjni.DynamicDataStore;
import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;
import com.ut.device.UTDevice;

public class DeviceLaunchTask extends LaunchTask {

    {
        timePoint = 2;
    }

    public DeviceLaunchTask() {
    }

    @Override
    public void run(final Application application) {
        DeviceIDManager deviceIDManager = DeviceIDManager.getInstance();
        deviceIDManager.getDeviceID(GlobalConfig.getApplication().getApplicationContext(), GetAppKeyFromSecurity.getAppKey(0));

        DynamicDataStore securityStore = new DynamicDataStore(GlobalConfig.getApplication());
        securityStore.putString("sutdid", UTDevice.getUtdid(GlobalConfig.getApplication().getApplicationContext()));
        // If reading device info throws, device stays null and an empty string is stored for
        // "sdeviceid" instead of skipping the write.
        Device device = null;
        try {
            device = DeviceInfo.getDevice(GlobalConfig.getApplication().getApplicationContext());
        } catch (Exception e) {
        }
        securityStore.putString("sdeviceid", device == null? "": device.getUdid());
    }
}
