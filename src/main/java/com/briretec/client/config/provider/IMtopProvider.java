package com.briretec.client.config.provider;

import com.taobao.ecoupon.network.DianApiInData;

import java.util.Map;

/**
 * Supplies what RemoteBusiness adds to every mtop request: extra headers and a domain that
 * replaces the gateway's.
 */
public interface IMtopProvider {

    Map<String, String> getCustomHeaders(DianApiInData input);

    String getCustomDomain(DianApiInData input);

    String getEnvDomain(int target);
}
