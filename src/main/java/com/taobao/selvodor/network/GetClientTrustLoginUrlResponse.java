package com.taobao.selvodor.network;

import org.json.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of com.taobao.mtop.login.getClientTrustLoginUrl: its data holds "trustLoginUrl".
 */
public class GetClientTrustLoginUrlResponse extends BaseOutDo {
    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }
}
