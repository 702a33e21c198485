/*
 * Builds requests about the current user: base info, profile, coupon package, patient info,
 * points, and a lookup by nickname. Each method creates a new in-data, sets its API name, version
 * and flags, and hands it to the inherited startRequest with an output class and a request-type
 * code from the constants below. The methods differ only in API, version, flags and the few
 * parameters they set.
 */
package com.taobao.selvodor.business;

import com.taobao.selvodor.business.in.GetPhoneCallInfoByNickInData;
import com.taobao.selvodor.business.in.UserInfoApiInData;
import com.taobao.selvodor.business.out.GetPhoneCallInfoOutData;
import com.taobao.selvodor.business.out.MyInfoOutData;
import com.taobao.selvodor.business.out.PatientsInfoOutData;
import com.taobao.selvodor.business.out.PersonalInfoOutData;
import com.taobao.selvodor.business.out.UserBaseInfoOutData;
import com.taobao.selvodor.business.out.UserPointsOutData;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

/**
 * 用户个人信息
 * 
 */
public class UserBusiness extends BaseRemoteBusiness {
    private static final String GET_USER_PROFILE       = "mtop.dd.user.get";
    private static final String GET_USER_MEMBER_INFO   = "mtop.health.member.getHealthMemberInfo";
    private static final String GET_PATIENTSINFO       = "mtop.fmhealth.customer.userinfo.getUserInfoByTbuserId";
    private static final String GET_USER_CARD = "mtop.briretec.config.getCouponPackage";
    private static final String GET_USER_BASE_INFO = "mtop.fmhealth.customer.userinfo.getUserBaseInfo";

    private static final String GETPHONECALLBYNICK     = "mtop.fmhealth.customer.userinfo.getUserInfoByNickNameAndType";

    /**
     * Request-type codes passed with each request; no two of them in this class are equal.
     */
    public static final int s_RT_GET_PATIENTSINFO     = 16;

    public static final int s_RT_GET_USER_PROFILE     = 6;
    public static final int s_RT_GET_USER_CARD = 20;
    public static final int s_RT_GET_USER_MEMBER_INFO_JF = 19;
    public static final int s_RT_GET_USER_BASE_INFO = 56;
    public static final int s_RT_GetPhoneCallInfoByNick = 4;

    /**
     * Base info needs ecode and sends no parameters; the result maps to UserBaseInfoOutData.
     */
    public RemoteBusiness getUserBaseInfo() {
        DianApiInData mtopInData = new DianApiInData();
        mtopInData.setAPI_NAME(GET_USER_BASE_INFO);
        mtopInData.setNEED_ECODE(true);
        mtopInData.setVERSION("1.0");
        return startRequest(mtopInData, UserBaseInfoOutData.class, s_RT_GET_USER_BASE_INFO);
    }
    
    /**
     * 用户PROFILE信息
     * @return
     */
    public RemoteBusiness getUserProfile() {
        DianApiInData mtopInData = new DianApiInData();
        mtopInData.setAPI_NAME(GET_USER_PROFILE);
        mtopInData.setNEED_ECODE(true);
        // Profile is the only call here on API version 1.2.
        mtopInData.setVERSION("1.2");
        return startRequest(mtopInData, PersonalInfoOutData.class, s_RT_GET_USER_PROFILE);
    }

    /**
     * 获取积分和优惠券信息
     * @return
     */
    public RemoteBusiness getMyInfo() {
        DianApiInData mtopInData = new DianApiInData();
        mtopInData.setAPI_NAME(GET_USER_CARD);
        // The coupon-package call is the only one in this class sent with ecode off.
        mtopInData.setNEED_ECODE(false);
        mtopInData.setVERSION("1.0");
        return startRequest(mtopInData, MyInfoOutData.class, s_RT_GET_USER_CARD);
    }
    
    public RemoteBusiness getPatientsInfo() {
        // Patient info uses UserInfoApiInData, but no parameters are set on it here.
        UserInfoApiInData mtopInData = new UserInfoApiInData();
        mtopInData.setAPI_NAME(GET_PATIENTSINFO);
        mtopInData.setNEED_ECODE(true);
        mtopInData.setVERSION("1.0");
        return startRequest(mtopInData, PatientsInfoOutData.class, s_RT_GET_PATIENTSINFO);
    }
    /**
     * 用户积分数据
     * @return
     */
	public RemoteBusiness getUserMemberInfoJf() {
		DianApiInData mtopInData = new DianApiInData();
        mtopInData.setAPI_NAME(GET_USER_MEMBER_INFO);
        mtopInData.setVERSION("1.0");
        // This is the only method here that sets NEED_SESSION explicitly, turning it on along with
        // ecode.
        mtopInData.setNEED_SESSION(true);
        mtopInData.setNEED_ECODE(true);
        return startRequest(mtopInData, UserPointsOutData.class, s_RT_GET_USER_MEMBER_INFO_JF);
	}

    public RemoteBusiness getPhoneCallInfoByNick(String nickName) {
        GetPhoneCallInfoByNickInData inData = new GetPhoneCallInfoByNickInData();
        inData.setNEED_ECODE(true);
        inData.setAPI_NAME(GETPHONECALLBYNICK);
        inData.setVERSION("1.0");
        inData.setNickName(nickName);
        // The user type is fixed to "1", so only the nickname varies between calls.
        inData.setUserType("1");
        return startRequest(inData, GetPhoneCallInfoOutData.class, s_RT_GetPhoneCallInfoByNick);
    }
}
