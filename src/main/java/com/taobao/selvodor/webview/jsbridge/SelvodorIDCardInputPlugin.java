/*
 * Handles a "show" action by hiding the keyboard and opening JKIDCardDialog, prefilled with the
 * text param. The callback succeeds as soon as the dialog is shown. What the user types is sent
 * later as a "done" event fired on the web view with a JSON body of the form {"text": ...}, one
 * event per key click.
 */
package com.taobao.selvodor.webview.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.util.TaoLog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.view.JKIDCardDialog;

public class SelvodorIDCardInputPlugin extends WVApiPlugin {

    public static final String TAG = "SelvodorIDCardInputPlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        TaoLog.d(TAG, TAG + " " + action + ":" + params);
        boolean result = true;
        if ("show".equals(action)) {
            // May be null, in which case the dialog starts empty.
            final JSONObject paramsObj = JSON.parseObject(params);
            boolean isSuccess = false;
            // Without a context nothing is shown and the page gets an error.
            if (mContext != null) {
                if (mContext instanceof Activity) {
                    View view = ((Activity) mContext).getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                JKIDCardDialog dialog = new JKIDCardDialog(mContext);
                if (paramsObj != null) {
                    dialog.setIdCard(paramsObj.getString("text")); // 填写默认值
                }
                dialog.setOnKeyClickListener(new JKIDCardDialog.OnKeyClickListener() {
                    @Override
                    public void onKeyClick(String type, String text) {
                        // 回调webview的事件
                        JSONObject result = new JSONObject();
                        // The key type is ignored; every click sends the current text the dialog
                        // passes in, for example {"text":"1101"}.
                        result.put("text", text);
                        mWebView.fireEvent("done", result.toString());
                    }
                });
                dialog.show();
                isSuccess = true;
            }
            if (isSuccess) {
                callback.success();
            } else {
                callback.error();
            }
        } else {
            // Other actions return false so that the bridge sees them as unhandled.
            result = false;
        }
        return result;
    }

}
