/*
 * WindVane bridge plugin that routes three pay-related method names from page scripts to
 * WebPayUtil and WebAuthUtil, passing its context, the raw params string and the callback. The
 * params of every call are logged first; any other name returns false and is left unanswered here.
 */
package com.briretec.client.webview.pay;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.briretec.client.pay.monitor.PayMonitor;

public class SelvodorPayPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String method, String params, WVCallBackContext callback) {

        PayMonitor.log("WVPluginPay", "", "", params);
        if ("tradePay".equals(method)) {
            WebPayUtil.goToPay(mContext, params, callback);
            return true;
        }

        if ("loadPayAccountBindState".equals(method)) {
            WebAuthUtil.loadPayAccountBindState(mContext, params, callback);
            return true;
        }

        if ("payAccountAuthorization".equals(method)){
            WebAuthUtil.requestAlipayAuth(mContext, params, callback);
            return true;
        }
        return false;
    }

}
