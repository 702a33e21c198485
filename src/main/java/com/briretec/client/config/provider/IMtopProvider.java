package com.briretec.client.config.provider;

import com.taobao.ecoupon.network.DianApiInData;

import java.util.Map;

/**
 * Mtop请求的自定义header与域名
 */
public interface IMtopProvider {

    Map<String, String> getCustomHeaders(DianApiInData input);

    String getCustomDomain(DianApiInData input);

    String getEnvDomain(int target);
}
