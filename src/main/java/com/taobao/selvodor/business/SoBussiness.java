/*
 * Requests the media client so configuration with bizType "advisory_live" and passes the caller's
 * listener through the superclass's five-argument startRequest.
 */
package com.taobao.selvodor.business;

import com.taobao.selvodor.business.out.SoConfigOutdata;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class SoBussiness extends BaseRemoteBusiness {

    public static final String API_GET_SO_CONFIG = "mtop.briretec.common.media.client.so.config.get";

    public RemoteBusiness getSoConfig(IRemoteBusinessRequestListener listener) {
        DianApiInData so = new DianApiInData();
        so.setAPI_NAME(API_GET_SO_CONFIG);
        so.setVERSION("1.0");
        so.addDataParam("bizType", "advisory_live");
        // The input object itself serves as the tag, and the API name's hashCode serves as the
        // request id, so every call of this method carries the same id.
        return startRequest(so, SoConfigOutdata.class, API_GET_SO_CONFIG.hashCode(), so, listener);
    }
}
