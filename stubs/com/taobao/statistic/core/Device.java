/* Stand-in for the TBS statistics SDK (outside code): the ids of this device; IMEI and IMSI are not read on the host. */
package com.taobao.statistic.core;

public class Device {
    private final String mUtdid;

    Device(String utdid) {
        mUtdid = utdid;
    }

    public String getUtdid() {
        return mUtdid;
    }

    public String getUdid() {
        return mUtdid;
    }

    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }
}
