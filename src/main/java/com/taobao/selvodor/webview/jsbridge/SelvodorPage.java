/*
 * Lets page script set the title of the hosting AHBaseActivity's action bar through a setTitle
 * action. If the page URL carries disableSetTitle=true, the action is instead reported as
 * unhandled.
 */
package com.taobao.selvodor.webview.jsbridge;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briretec.client.base.AHBaseActivity;

/**
 * H5设置ActionBar的title
 *
 */
public class SelvodorPage extends WVApiPlugin {

    public String ACTION_NAME_SET_TITLE = "setTitle";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // When setting the title is disabled, the method returns false without calling the
        // callback.
        if (ACTION_NAME_SET_TITLE.equals(action) && isSetTitleEnable()) {
            setActionBarTitle(params, callback);
            return true;
        }
        return false;
    }

    private void setActionBarTitle(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonArgs = JSON.parseObject(params);
            if (jsonArgs != null && mContext != null
                    && mContext instanceof AHBaseActivity) {
                // Only a missing or null title is rejected; an empty string passes through to
                // showActionBar.
                if (jsonArgs.getString("title") == null) {
                    callback.error("title cannot be null");
                    return;
                }
                ((AHBaseActivity) mContext).showActionBar(jsonArgs.getString("title"));
                callback.success();
            } else {
                // Also reached when params parse to null or when the host is not an
                // AHBaseActivity.
                callback.error("webview not support");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.error("webview exception");
        }
    }

    /**
     * 少数页面不用设置title的能力
     *
     * @return true 可以设置title，false不可设置title
     */
    private boolean isSetTitleEnable() {
        // Defaults to enabled, and parse errors keep it enabled. A URL ending in
        // ?disableSetTitle=true returns false, while disableSetTitle=TRUE or =1 leaves it true
        // because the comparison is exact.
        boolean result = true;
        try {
            if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
                Uri uri = Uri.parse(mWebView.getUrl());
                String payUrl = uri.getQueryParameter("disableSetTitle");
                if ("true".equals(payUrl)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }
}
