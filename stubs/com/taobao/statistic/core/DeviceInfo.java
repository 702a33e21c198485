/* Stand-in for the TBS statistics SDK (outside code): the device whose id is the install's utdid. */
package com.taobao.statistic.core;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

public class DeviceInfo {
    public static Device getDevice(Context context) {
        String utdid = UTDevice.getUtdid(context);
        return utdid == null ? null : new Device(utdid);
    }
}
