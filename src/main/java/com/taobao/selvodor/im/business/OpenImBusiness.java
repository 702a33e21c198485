/*
 * Builds request descriptors for remote IM-related queries and passes each one to the inherited
 * startRequest, returning the RemoteBusiness handle it gives back. Every method sets the encode
 * flag and version "1.0", names its API, adds its parameters, and passes the class the response is
 * parsed into along with a request-type code that the listener later receives as what. Both
 * getIsHaveInservice overloads use the same API and the same code 5, so a listener cannot tell
 * them apart by code. The two user-info lookups also send a profile type taken from
 * IMAppProperties.
 */
package com.taobao.selvodor.im.business;

import android.text.TextUtils;

import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.selvodor.im.IMAppProperties;
import com.taobao.selvodor.im.business.out.GetIsHaveInserviceOutData;
import com.taobao.selvodor.im.business.out.ImUserInfoOutData;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

/**
 *与im相关业务封装类
 */
public class OpenImBusiness extends BaseRemoteBusiness {

    /**
     * Request-type codes handed to startRequest and echoed back to the listener, which can branch
     * on them to tell responses apart.
     */
    public static final int s_RT_WXSSOLOGIN = 1;
    public static final int s_RT_GetUserIsHaveInservice = 5;
    public static final int s_RT_GetUserInfoByNick = 6;
    public static final int s_RT_GetUserInfoByNickSingle = 7;

    private static final String GETUSERISHAVEINSERVICE = "mtop.briretec.order.inservice.ishave";
    private static final String GETUSERINFOBYNICK = "mtop.selvodor.fmhealth.user.queryuserinfobynicknamewithtype";
    private static final String GETUSERINFOBYNICKSINGLE = "mtop.fmhealth.customer.userinfo.getUserInfoByNickNameAndType";

    public RemoteBusiness getIsHaveInservice(String doctorNick) {
        DianApiInData dianApiInData = new DianApiInData();
        dianApiInData.setNEED_ECODE(true);
        dianApiInData.setAPI_NAME(GETUSERISHAVEINSERVICE);
        dianApiInData.setVERSION("1.0");
        dianApiInData.addDataParam("doctorNick", doctorNick);
        return startRequest(dianApiInData, GetIsHaveInserviceOutData.class, s_RT_GetUserIsHaveInservice);
    }

    /**
     * Same API as the one-argument overload, but sends the doctor id and the user nick instead of
     * a doctor nick.
     */
    public RemoteBusiness getIsHaveInservice(String doctorId, String userNick) {
        DianApiInData dianApiInData = new DianApiInData();
        dianApiInData.setNEED_ECODE(true);
        dianApiInData.setAPI_NAME(GETUSERISHAVEINSERVICE);
        dianApiInData.setVERSION("1.0");
        dianApiInData.addDataParam("doctorId", doctorId);
        dianApiInData.addDataParam("userNick", userNick);
        return startRequest(dianApiInData, GetIsHaveInserviceOutData.class, s_RT_GetUserIsHaveInservice);
    }

    public RemoteBusiness getUserInfoByNick(String nickNames) {
        DianApiInData dianApiInData = new DianApiInData();
        dianApiInData.setNEED_ECODE(true);
        dianApiInData.setAPI_NAME(GETUSERINFOBYNICK);
        dianApiInData.setVERSION("1.0");
        dianApiInData.addDataParam("nickNames", nickNames);
        // The batch lookup sends the profile type under the key "type", while the single lookup
        // below sends it as "userType".
        dianApiInData.addDataParam("type", getType());
        return startRequest(dianApiInData, ImUserInfoOutData.class, s_RT_GetUserInfoByNick);
    }

    public RemoteBusiness getUserInfoByNickSingle(String nickName) {
        DianApiInData dianApiInData = new DianApiInData();
        dianApiInData.setNEED_ECODE(true);
        dianApiInData.setAPI_NAME(GETUSERINFOBYNICKSINGLE);
        dianApiInData.setVERSION("1.0");
        dianApiInData.addDataParam("nickName", nickName);
        dianApiInData.addDataParam("userType", getType());
        // The response is parsed straight into the nested ImUserInfo type rather than into
        // ImUserInfoOutData.
        return startRequest(dianApiInData, ImUserInfoOutData.ImUserInfo.class, s_RT_GetUserInfoByNickSingle);
    }

    /**
     * Returns IMAppProperties.fetchProfileType, or "1" when that field has been set to null or
     * empty, so the request never carries a blank type.
     */
    private String getType() {
        String type = IMAppProperties.fetchProfileType;
        if (!TextUtils.isEmpty(type)) {
            return type;
        } else {
            return "1";
        }
    }
}
