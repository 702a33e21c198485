/*
 * Handles the "show" action. It parses the params with fastjson, copies the images array into a
 * String array and starts the gallery from the plugin's context at the requested position. Other
 * actions return false, and bad input answers a parameter error.
 */
package com.uc.alijkwebview.taobao.webview.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ecoupon.gallery.JKGalleryActivity;

/**
 * "WVUIImagepreview" JS API: show {images: [url...], index} opens the image gallery at index.
 */
public class JKWVUIImagePreview extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"show".equals(action)) {
            return false;
        }
        JSONObject json;
        try {
            json = JSONObject.parseObject(params);
        } catch (Exception e) {
            json = null;
        }
        JSONArray images = json == null ? null : json.getJSONArray("images");
        // mContext must be an Activity because the gallery is started from it. Unparseable JSON
        // and a missing or empty images list also end here.
        if (images == null || images.isEmpty() || !(mContext instanceof Activity)) {
            callback.error(WVResult.RET_PARAM_ERR);
            return true;
        }
        String[] urls = new String[images.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = images.getString(i);
        }
        int index = json.getIntValue("index");
        // An index out of range falls back to the first image: with three urls, an index of 5 or
        // -1 opens at 0. A missing index reads as 0.
        JKGalleryActivity.start((Activity) mContext, urls, index < 0 || index >= urls.length ? 0 : index);
        callback.success();
        return true;
    }
}
