/*
 * Adds an openWindow action to the WindVane base plugin. It reads a url from the JSON params, lets
 * TMUrlUtils adjust it against the current page's URL, opens it through Util.openSelvodor, and can
 * then finish the hosting activity. All other actions go to WVBase.
 */
package com.taobao.selvodor.webview.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVBase;
import android.text.TextUtils;

import com.taobao.selvodor.reslocator.Util;
import com.tmall.wireless.webview.config.TMUrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Base extends WVBase {
    private static final String ACTION_OPEN_WINDOW = "openWindow";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (ACTION_OPEN_WINDOW.equals(action)) {
            return openWindow(callback, params);
        }
        // Unmatched actions fall through so that WVBase keeps serving its own actions.
        return super.execute(action, params, callback);
    }

    private boolean openWindow(WVCallBackContext callback, String params) {
        try {
            JSONObject p = new JSONObject(params);
            String obj = p.optString("url");
            if (!TextUtils.isEmpty(obj)) {
                if (mWebView != null) {
                    String url = mWebView.getUrl();
                    String scheme = TMUrlUtils.getScheme(url, "https");
                    obj = TMUrlUtils.formatUrlIfNeeded(obj, scheme);
                }
                Util.openSelvodor(mContext, obj, false);
            }
            // popBeforeOpen defaults to false; despite the name, finish runs after the open call,
            // not before it.
            if (p.optBoolean("popBeforeOpen", false) && mContext != null
                    && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
            callback.success();
        } catch (JSONException ex) {
            ex.printStackTrace();
            callback.error("param is not valid json");
        }
        // Returns true even on bad JSON, because the action was handled and the failure went back
        // through the callback.
        return true;
    }
}
