/*
 * Requests a device id. getDeviceId joins three identifiers into device_global_id, adds brand,
 * model and further phone identifiers as c0 to c6, and sends them with startSyncRequest over HTTP
 * GET. It returns the MtopResponse directly, so it ignores the protocol chosen by the base class
 * and never touches the timing map that the asynchronous overloads fill.
 */
package com.taobao.selvodor.business;

import android.os.Build;
import android.text.TextUtils;

import com.ta.utdid2.device.Device;
import com.ta.utdid2.device.DeviceInfo;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.PhoneInfo;
import com.taobao.ecoupon.network.DianApiInData;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

public class LoginBusiness extends BaseRemoteBusiness {
    public static final String TAG = "LoginBusiness";

    public static final String AUTO_LOGIN = "com.taobao.client.sys.autologin";
    public static final String SYS_LOGIN = "com.taobao.client.sys.login";
    public static final String GET_APP_TOKEN = "com.taobao.client.sys.getAppToken";
    public static final String DEVICE_ID = "mtop.sys.newDeviceId";

    public static final String NICK = "nick";

    public LoginBusiness() {
        // Always uses the application context, whatever screen creates this object.
        super(GlobalConfig.getApplication().getApplicationContext());
    }

    /**
     * @param created true if created, false if is creating
     */
    public MtopResponse getDeviceId(boolean created) {
        DianApiInData rootData = new DianApiInData();
        rootData.setAPI_NAME(DEVICE_ID);
        rootData.setVERSION("4.0");

        Device d = DeviceInfo.getDevice(GlobalConfig.getApplication().getApplicationContext());

        // A null part becomes the text null, so the early return happens only when all three parts
        // are empty strings.
        String device_global_id = d.getUtdid() + d.getImei() + d.getImsi();
        if (TextUtils.isEmpty(device_global_id))
            return null;

        rootData.addDataParam("device_global_id", device_global_id);
        // Inverted: created true sends new_device false, and created false sends true.
        rootData.addDataParam("new_device", String.valueOf(!created));
        rootData.addDataParam("c0", Build.BRAND);
        rootData.addDataParam("c1", Build.MODEL);
        rootData.addDataParam("c2", PhoneInfo.getOriginalImei(GlobalConfig.getApplication().getApplicationContext()));
        rootData.addDataParam("c3", PhoneInfo.getImsi(GlobalConfig.getApplication().getApplicationContext()));
        rootData.addDataParam("c4", PhoneInfo.getLocalMacAddress(GlobalConfig.getApplication().getApplicationContext()));
        rootData.addDataParam("c5", PhoneInfo.getSerialNum());
        rootData.addDataParam("c6", PhoneInfo.getAndroidId(GlobalConfig.getApplication().getApplicationContext()));

        // Plain HTTP is fixed here whatever the base URL, unlike the overloads that use mProtocol.
        return startSyncRequest(ProtocolEnum.HTTP, MethodEnum.GET, rootData);
    }

}
