package com.taobao.ecoupon.network.business;

import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.response.DdtResponseHelper;

/**
 * Takes over a request before it is sent; returning true means the hook answers it.
 */
public interface IMtopRequestHook {

    boolean hookRequest(RemoteBusiness remoteBusiness, DianApiInData apiInData,
            DdtResponseHelper responseHelper, int requestId);
}
