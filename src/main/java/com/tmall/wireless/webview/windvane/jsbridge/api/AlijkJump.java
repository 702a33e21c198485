/*
 * Answers the JS bridge's "jump" action by reading a url from the JSON params and passing it, with
 * the hosting activity, to Util.openSelvodor. Any other action returns false, so the bridge sees
 * it as unhandled.
 */
package com.tmall.wireless.webview.windvane.jsbridge.api;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.taobao.selvodor.reslocator.Util;

import org.json.JSONObject;

/**
 * 页面跳转（AlijkJump）：jump 把 url 交给页面路由
 */
public class AlijkJump extends WVApiPlugin {
    private final Activity mActivity;

    public AlijkJump(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"jump".equals(action)) {
            return false;
        }
        String url = null;
        // Params that are not valid JSON leave url null, so they reach the error branch below
        // instead of throwing.
        try {
            url = new JSONObject(params).optString("url");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(url)) {
            callback.error();
            return true;
        }
        Util.openSelvodor(mActivity, url, false);
        callback.success();
        return true;
    }
}
