/*
 * Starts payments through the pay module, either from a pay deep link or from a web page's bridge
 * call, and forwards pay activity results to that module. A static check at class load records
 * whether the module's PayUtils class is present, and every entry point does nothing or reports
 * failure when it is not. The deep-link path answers by finishing the activity and opening a
 * return page, while the bridge path answers through the WindVane callback with a JSON object
 * holding the result code.
 */
package com.briretec.client.webview.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briretec.client.pay.PayUtils;
import com.taobao.login4android.Login;
import com.uc.alijkwebview.taobao.utils.UrlOpenerRegistry;

import java.util.Map;

public class WebPayUtil {

    private static boolean isAHPayValid = false;

    static {
        try{
            // Loading PayUtils by name means a build without the pay module leaves the flag false
            // instead of failing when this class loads.
            Class.forName("com.briretec.client.pay.PayUtils");
            isAHPayValid = true;
        }catch (ClassNotFoundException e) {
            // 支付模块不存在，保持不可用
        }
    }

    public static void onAlipayActivityResult(Intent data) {
        if (isAHPayValid) {
            PayUtils.onAlipayResult(data);
        }
    }

    // support XXXX://pay?alipay_trade_no=XXX&pay_order_id=XXX
    public static boolean gotoPay(final Activity activity, Uri uri) {
        if (!isAHPayValid) {
            return false;
        }
        // Each query value is null when its parameter is absent from the link.
        String tradeNO = uri.getQueryParameter("alipay_trade_no");
        String backUrl = uri.getQueryParameter("return_url");
        final String bizOrderId = uri.getQueryParameter("pay_order_id");

        final String payPhaseId = uri.getQueryParameter("payPhaseId");

        //如果没有回跳url，我们缺省给业务订单详情
        final String defaultBackUrl = String.format("https://h5.m.taobao.com/mlapp/odetail.html?bizOrderId=%s",
            bizOrderId);
        // A missing or empty return_url falls back to the order detail page built from
        // pay_order_id; a null id would format into that URL, but it is rejected below.
        if (TextUtils.isEmpty(backUrl)) {
            backUrl = defaultBackUrl;
        }
        final String finalBackUrl = backUrl;

        // 如果消息中有payPhaseId，这里不处理
        if (!TextUtils.isEmpty(payPhaseId)
            || TextUtils.isEmpty(tradeNO)
            || TextUtils.isEmpty(finalBackUrl)
            || TextUtils.isEmpty(bizOrderId)) {
            // Links carrying payPhaseId, or lacking the trade number or order id, return false and
            // no payment starts.
            return false;
        }
        PayUtils.pay(activity, new PayUtils.DDTAlipayParam(tradeNO, Login.getSid()), new PayUtils.AlipayCallback() {
            @Override
            public void onPaySuccess(String resultStatus) {
                // On success the activity closes and the return URL opens; on failure the default
                // order page opens instead, whatever return_url was given.
                activity.finish();
                UrlOpenerRegistry.openUrl(activity, finalBackUrl, null);
            }

            @Override
            public void onPayFail(String resultStatus, String memo) {
                activity.finish();
                UrlOpenerRegistry.openUrl(activity, defaultBackUrl, null);
            }
        });
        return true;

    }

    /**
     * 根据 params 中的 tradeNO、signStr 发起支付，结果通过 wvCallback 返回
     */
    public static void goToPay(final Context context, String params, final WVCallBackContext wvCallback) {
        if (!isAHPayValid) {
            wvCallback.error(WVResult.RET_FAIL);
            return;
        }
        // params is parsed as a JSON object; a null or empty result gets an empty-JSON error.
        Map<String, String> tradeInfo = JSON.parseObject(params, Map.class);
        if (tradeInfo == null || tradeInfo.isEmpty()) {
            wvCallback.error("{}");
            return;
        }

        String tradeNO = tradeInfo.get("tradeNO");
        String signStr = tradeInfo.get("signStr");
        // Only both values empty is rejected; either one alone goes ahead, with signStr set on the
        // same param.
        if (TextUtils.isEmpty(tradeNO) && TextUtils.isEmpty(signStr)) {
            wvCallback.error("{}");
            return;
        }


        // Paying needs an Activity; any other context fails with RET_FAIL.
        if (context instanceof Activity) {
            PayUtils.DDTAlipayParam alipayParam = new PayUtils.DDTAlipayParam(tradeNO, Login.getSid());
            alipayParam.setSignStr(signStr);
            PayUtils.pay((Activity) context, alipayParam, new PayUtils.AlipayCallback() {


                @Override
                public void onPaySuccess(String resultStatus) {
                    JSONObject result = JSONObject.parseObject("{}");
                    // Success reports code 9000 whatever resultStatus the pay module passed.
                    result.put("resultCode", "9000");
                    wvCallback.success(result.toString());
                }

                @Override
                public void onPayFail(String resultStatus, String memo) {
                    JSONObject result = JSONObject.parseObject("{}");
                    result.put("resultCode", resultStatus);
                    // A failure with status 6001 is delivered through success, still carrying 6001
                    // in resultCode; every other status goes through error.
                    if ("6001".equals(resultStatus)) {
                        wvCallback.success(result.toString());
                    } else {
                        wvCallback.error(result.toString());
                    }
                }

            });
        } else {
            wvCallback.error(WVResult.RET_FAIL);
        }
    }

}
