/*
 * Supplies the extra headers attached to each Mtop request, a fixed tag plus the current login
 * token, and supplies no custom or environment domain.
 */
package com.briretec.inspect.mtop;

import com.briretec.client.config.provider.IMtopProvider;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.ecoupon.network.DianApiInData;

import java.util.HashMap;
import java.util.Map;

/**
 * [mtop接口统一自定义header]
 * Mtop接口每个请求需要添加的Header
 */
public class MtopHeaderProvider implements IMtopProvider {

    private Map<String, String> customHeader;


    @Override
    public Map<String, String> getCustomHeaders(DianApiInData input) {
        if (customHeader == null) {
            customHeader = new HashMap<>();
            customHeader.put("ah-tag", "native");
        }
        // This is overwritten on every call, so the shared map, which is created once and returned
        // each time, always carries the token current at request time.
        customHeader.put("drugsessionid", LoginManager.getInstance().getLoginToken());
        return customHeader;
    }

    @Override
    public String getCustomDomain(DianApiInData mtopWrapper) {
        return null;
    }

    @Override
    public String getEnvDomain(int target) {
        return null;
    }
}
