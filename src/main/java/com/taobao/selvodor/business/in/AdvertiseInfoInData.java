package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * Request of the advertisements of an app and an ad type.
 */
public class AdvertiseInfoInData extends DianApiInData {

    public String appName;

    public String adType;

}
