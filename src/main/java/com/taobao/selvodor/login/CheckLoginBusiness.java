/*
 * Builds the check-login remote request by filling a DianApiInData with the API name and version
 * 1.0, then posting it through startPostRequest with CheckLoginOutData as the reply type and
 * REQUEST_TYPE_CHECK_LOGIN as its request code.
 */
package com.taobao.selvodor.login;

import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.selvodor.business.out.CheckLoginOutData;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

/**
 * 校验登录token是否有效
 *
 */

public class CheckLoginBusiness extends BaseRemoteBusiness {

    public static final String API_USER_CHECK_LOGIN = "mtop.briretec.drug.merchant.jicha.checkLogin";
    /**
     * Handed back to listeners as the request code; LoginManager's listener does not read it.
     */
    public static final int REQUEST_TYPE_CHECK_LOGIN = 0;

    public RemoteBusiness requestCheckLoginInfo() {
        DianApiInData inData = new DianApiInData();
        inData.setAPI_NAME(API_USER_CHECK_LOGIN);
        inData.setVERSION("1.0");
        return startPostRequest(inData, CheckLoginOutData.class, REQUEST_TYPE_CHECK_LOGIN);
    }
}
