/* Stand-in for the UTDID device-id SDK (outside code): the device whose id is the install's utdid. */
package com.ta.utdid2.device;

import android.content.Context;

public class DeviceInfo {
    public static Device getDevice(Context context) {
        String utdid = UTDevice.getUtdid(context);
        return utdid == null ? null : new Device(utdid);
    }
}
