/* Stand-in for AliWeex (outside code, the Weex container): the built-in mtop module. request() sends the page's
   {api, v, param|data, post} through the mtopsdk client (the gateway), with each ext_headers header that has a name
   and a value, on a worker thread and answers on the main thread: success with the response body, failure with
   {ret: [code::message], code}. */
package com.alibaba.aliweex.adapter.module.mtop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class WXMtopModule extends WXModule {

    @JSMethod
    public void request(final JSONObject options, final JSCallback success, final JSCallback failure) {
        final MtopRequest request = new MtopRequest();
        request.setApiName(options.getString("api"));
        request.setVersion(options.getString("v"));
        Object data = options.containsKey("param") ? options.get("param") : options.get("data");
        request.setData(data == null ? "{}" : data instanceof String ? (String) data : JSON.toJSONString(data));
        final Map<String, String> headers = new HashMap<String, String>();
        JSONObject extHeaders = options.getJSONObject("ext_headers");
        if (extHeaders != null) {
            for (String name : extHeaders.keySet()) {
                String value = extHeaders.getString(name);
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    headers.put(name, value);
                }
            }
        }
        final boolean post = "true".equals(String.valueOf(options.get("post"))) || "1".equals(String.valueOf(options.get("post")));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MtopResponse response = Mtop.instance(mWXSDKInstance.getContext().getApplicationContext())
                        .build(request, null).headers(headers).reqMethod(post ? MethodEnum.POST : MethodEnum.GET).syncRequest();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isApiSuccess()) {
                            if (success != null) {
                                success.invoke(JSON.parseObject(new String(response.getBytedata())));
                            }
                        } else if (failure != null) {
                            JSONObject result = new JSONObject();
                            result.put("ret", "[" + response.getRetCode() + "::" + response.getRetMsg() + "]");
                            result.put("code", response.getRetCode());
                            failure.invoke(result);
                        }
                    }
                });
            }
        }).start();
    }
}
