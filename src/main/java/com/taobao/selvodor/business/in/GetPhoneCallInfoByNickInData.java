package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * Request of a user's phone call information by nick and user type.
 */
public class GetPhoneCallInfoByNickInData extends DianApiInData {
    private String nickName;
    private String userType;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
