/*
 * Sends the user check-login remote API call at version 1.0 with session and ecode required, and
 * returns the handle from the base class's startRequest, with CheckLoginOutData as its result
 * class.
 */
package com.taobao.selvodor.business;

import com.taobao.selvodor.business.out.CheckLoginOutData;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class CheckLoginBusiness extends BaseRemoteBusiness {
	
	/**
	 * Passed to startRequest as the request type for this call.
	 */
	public static final int REQUEST_TYPE_CHECK_LOGIN = 0;	
	
	public static final String API_USER_CHECK_LOGIN = "mtop.briretec.trace.seller.user.checkLogin";

	public RemoteBusiness requestCheckLoginInfo() {
		DianApiInData inData = new DianApiInData();		
		inData.setAPI_NAME(API_USER_CHECK_LOGIN);
		inData.setVERSION("1.0");
		inData.setNEED_ECODE(true);
		inData.setNEED_SESSION(true);

		return startRequest(inData, CheckLoginOutData.class, REQUEST_TYPE_CHECK_LOGIN);		
	}
}
