/*
 * Builds and sends one synchronous GET request to the device id API, version 4.0. It reads device
 * identifiers from the statistics Device info and from PhoneInfo, joins udid, IMEI and IMSI into a
 * global id, and attaches brand, model and further hardware identifiers as parameters c0 to c6.
 */
package com.taobao.mobile.dipei.login;

import android.os.Build;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.diandian.util.PhoneInfo;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

public class DeviceIdBusiness extends BaseRemoteBusiness {
    public static final String TAG = "DeviceIdBusiness";

    /** the device_id API name */
    public static final String DEVICE_ID = "mtop.sys.newDeviceId";

    /**
     * Returns the response from startSyncRequest, or null when the joined id is empty and no
     * request is made.
     */
    public MtopResponse getDeviceId(boolean newDevice) {
        DianApiInData inData = new DianApiInData();
        inData.setAPI_NAME(DEVICE_ID);
        inData.setVERSION("4.0");
        Device d = DeviceInfo.getDevice(GlobalConfig.getApplication().getApplicationContext());
        // Plain concatenation with no separator, so the order udid, IMEI, IMSI is part of the
        // resulting id.
        String device_global_id = d.getUdid() + d.getImei() + d.getImsi();
        if (!TextUtils.isEmpty(device_global_id)) {
            inData.addDataParam("device_global_id", device_global_id);
            // Sends the negation of the argument: getDeviceId(true) sends new_device=false.
            inData.addDataParam("new_device", String.valueOf(!newDevice));
            inData.addDataParam("c0", Build.BRAND);
            inData.addDataParam("c1", Build.MODEL);
            inData.addDataParam("c2", PhoneInfo.getOriginalImei(GlobalConfig.getApplication().getApplicationContext()));
            inData.addDataParam("c3", PhoneInfo.getImsi(GlobalConfig.getApplication().getApplicationContext()));
            inData.addDataParam("c4",  PhoneInfo.getLocalMacAddress(GlobalConfig.getApplication().getApplicationContext()));
            inData.addDataParam("c5", PhoneInfo.getSerialNum());
            inData.addDataParam("c6", PhoneInfo.getAndroidId(GlobalConfig.getApplication().getApplicationContext()));
            return startSyncRequest(ProtocolEnum.HTTP, MethodEnum.GET, inData);
        }
        return null;
    }
}
