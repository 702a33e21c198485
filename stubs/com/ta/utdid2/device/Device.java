/* Stand-in for the UTDID device-id SDK (outside code): the ids of this device; IMEI and IMSI are not read on the host. */
package com.ta.utdid2.device;

public class Device {
    private final String mUtdid;

    Device(String utdid) {
        mUtdid = utdid;
    }

    public String getUtdid() {
        return mUtdid;
    }

    public String getDeviceId() {
        return mUtdid;
    }

    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }
}
