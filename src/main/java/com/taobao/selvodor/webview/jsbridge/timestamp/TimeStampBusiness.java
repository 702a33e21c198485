/*
 * Builds the request for the mtop.common.getTimestamp API, version "*", with the ecode flag off,
 * and starts it through BaseRemoteBusiness, returning the RemoteBusiness handle that
 * TimeStampManager keeps so it can cancel the request.
 */
package com.taobao.selvodor.webview.jsbridge.timestamp;

import com.taobao.selvodor.business.BaseRemoteBusiness;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class TimeStampBusiness extends BaseRemoteBusiness {

    /**
     * api名称
     */
    public String API_NAME = "mtop.common.getTimestamp";

    /**
     * api版本
     */
    public String version = "*";


    /**
     * 获取服务器时间戳
     */
    public RemoteBusiness getTimeStamp(){
        DianApiInData mTopBaseMtop=new DianApiInData();
        mTopBaseMtop.setAPI_NAME(API_NAME);
        mTopBaseMtop.setVERSION(version);
        mTopBaseMtop.setNEED_ECODE(false);
        return startRequest(mTopBaseMtop, null, 0);
    }

}
