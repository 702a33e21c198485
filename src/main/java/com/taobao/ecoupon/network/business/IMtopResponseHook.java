package com.taobao.ecoupon.network.business;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sees every response before the request's listener does.
 */
public interface IMtopResponseHook {

    void preResponse(int requestId, MtopResponse response, Object requestContext);
}
