/* Stand-in for the app's Alipay pay module (billing service, not part of this build): asks the mtop
 * gateway for the user's pay account; a gateway that does not serve the API answers with an error,
 * which the web bridge reports as "not bound". */
package com.briretec.client.pay.business;

import com.briretec.client.pay.business.out.UserAccountOutData;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.selvodor.business.BaseRemoteBusiness;

public class PayBusiness extends BaseRemoteBusiness {

    public static final String API_PAY_ACCOUNT_INFO = "mtop.briretec.pay.account.info";

    public RemoteBusiness getPayAccountInfo() {
        DianApiInData inData = new DianApiInData();
        inData.setAPI_NAME(API_PAY_ACCOUNT_INFO);
        inData.setVERSION("1.0");
        return startRequest(inData, UserAccountOutData.class, 0);
    }
}
