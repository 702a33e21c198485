/*
 * Handles the end of an mtop token request. It first releases the in-flight marker for the token
 * request in ConfigStatusUtil. On an API success it converts the response to ConfigMtopResponse,
 * parses its string data into a ConfigToken, stores it in ConfigTokenManager and asks
 * ConfigContainer to send a config sync request. On an API failure it clears the stored token and
 * reports the return code through UserTrackUtil. A token that fails to parse is reported or logged
 * and stops the flow without touching the stored token.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.constant.ConfigConstant;
import com.taobao.wswitch.model.ConfigMtopResponse;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.StringUtils;
import com.taobao.wswitch.util.UserTrackUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

/**
 * mtop请求获取token接口的listener.
 *
 */
class TokenRequestListener extends DefaultMtopCallback {
    private static final String TAG = "wswitch.TokenRequestListener";

    @Override
    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
        super.onFinished(mtopFinishEvent, o);
        // Runs before any check, so the marker is removed on every outcome, even a null event. A
        // later enqueueIfAbsent with the same key is then not answered as still running while its
        // 10 s window lasts.
        ConfigStatusUtil.dequeue(null, "DEFAULT_SYNCONFIG_TOKEN", null);

        if (mtopFinishEvent != null && mtopFinishEvent.getMtopResponse() != null) {
            MtopResponse response = mtopFinishEvent.getMtopResponse();
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[onFinished]ConfigTokenRequest onDataArrive");
            }

            if (response.isApiSuccess()) {
                try {
                    @SuppressWarnings("unchecked")
                    BaseOutDo output = MtopConvert.mtopResponseToOutputDO(response, ConfigMtopResponse.class);

                    if (output != null) {
                        // The cast expects the data to be a String; any other type throws
                        // ClassCastException, which the catch below only logs.
                        String token = (String) output.getData();
                        ConfigToken configToken = parseConfigToken(token);
                        if (null == configToken) {
                            UserTrackUtil.commitFail("ParseTokenError",
                                "parse ConfigToken error", null);
                            // Returning here skips both storing a token and sending the sync
                            // request, so any token stored earlier stays in place.
                            return;
                        }

                        // The new token is stored before the sync request below is sent.
                        ConfigTokenManager.getInstance().setConfigToken(configToken);
                        ConfigContainer.getInstance().sendConfigSyncRequest(null);
                    }
                } catch (Exception e) {
                    TBSdkLog.w(TAG, "[onFinished]parse ConfigToken error", e);
                }
            } else {
                TBSdkLog.w(TAG, "[onFinished]config token register fail!");
                // On API failure the stored token is cleared rather than kept.
                ConfigTokenManager.getInstance().setConfigToken(null);
                UserTrackUtil.commitFail("RegisterToken", response.getRetCode(),
                    null);
            }
        } else {
            TBSdkLog.w(TAG, "[onFinished]invalid MtopFinishEvent or MtopResponse ");
        }
    }

    /**
     * 解析token字符串为对象.<br> Token格式：t=&lt;token&gt;&amp;l=&lt;缓存时间&gt;
     * 
     * @param token
     * @return
     */
    private ConfigToken parseConfigToken(String token) {
        // Splits on '&' into pairs and on the first '=' into key and value. For example
        // "t=abc&l=3600" gives t→"abc" and l→"3600", so the result is ConfigToken("abc", 3600).
        // With a split limit of 2, "t=a=b" keeps "a=b" as the value. A pair with no '=' maps to
        // "", and for a repeated key the last value wins.
        ConfigToken configToken = null;

        if (StringUtils.isEmpty(token)) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        for (String pair : token.split("&")) {
            String[] keyValue = pair.split("=", 2);
            map.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }

        // A string of only '&' characters splits to no pairs, which leaves the map empty.
        if (map == null || map.isEmpty()) {
            return null;
        }

        String tokenValue = map.get("t");
        if (StringUtils.isEmpty(tokenValue)) {
            return null;
        }

        // The default is used when "l" is missing or empty, or when it is not a valid long. For
        // example "l=abc" logs a warning and keeps LOCAL_TOKEN_CACHE_TIME.
        long cacheTimeValue = ConfigConstant.LOCAL_TOKEN_CACHE_TIME;
        String cacheTime = map.get("l");
        if (!StringUtils.isEmpty(cacheTime)) {
            try {
                cacheTimeValue = Long.valueOf(cacheTime);
            } catch (Exception e) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, "[parseConfigToken]cacheTimeValue to long error,detail:" + cacheTime, e);
                }
            }
        }

        configToken = new ConfigToken(tokenValue, cacheTimeValue);
        return configToken;
    }
}
