/*
 * Connects a page's showSharedMenu call to the Android share chooser. The title, text and url come
 * from the JSON params, the chooser is started from the activity given at construction, and the
 * callback is answered with success or error. Any other action returns false and is left
 * unhandled.
 */
package com.taobao.selvodor.webview.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 页面的分享菜单（TBSharedModule）：showSharedMenu 用系统分享面板分享标题、文案和链接
 */
public class StartShareMenuCommonView extends WVApiPlugin {
    private final Activity mActivity;

    public StartShareMenuCommonView(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"showSharedMenu".equals(action)) {
            return false;
        }
        JSONObject p;
        try {
            p = new JSONObject(params);
        } catch (Exception e) {
            // Malformed params end in an error callback but still return true, because the action
            // itself was recognized.
            callback.error();
            return true;
        }
        // optString gives an empty string for a missing key, so no field here is ever null.
        String text = p.optString("text");
        String url = p.optString("url");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, p.optString("title"));
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + " " + url);
        mActivity.startActivity(Intent.createChooser(send, p.optString("title")));
        callback.success();
        return true;
    }
}
