/*
 * WindVane plugin that handles only the toast action: it reads message from the JSON params, shows
 * it as a short toast and reports success, or reports an error when the message is absent.
 */
package com.tmall.wireless.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 页面的界面能力（AlijkUIPlugin）：toast 提示一段文字
 */
public class AlijkUIPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"toast".equals(action)) {
            // Returning false means this plugin does not handle the action.
            return false;
        }
        String message = null;
        try {
            // Malformed JSON leaves message null, and optString gives "" for a missing key; both
            // cases go to the error path below.
            message = new JSONObject(params).optString("message");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(message)) {
            callback.error();
            return true;
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        callback.success();
        return true;
    }
}
