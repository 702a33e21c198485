/*
 * Extracts a marker id from a detection response by descending a fixed chain of nested JSON
 * objects. It picks the first key under target_images that is exactly 32 characters long.
 */
package com.taobao.selvodor.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

public class MarkerUtil {

    public static String parseMarkerId(String responseData) {
        String markerId = null;
        // No level of the chain is checked for null, so every object on the path must be present.
        JSONObject detectResponse = JSON.parseObject(responseData).getJSONObject("alibaba_ai_ar_service_detect_response");
        JSONObject detectResults = detectResponse.getJSONObject("results");
        JSONObject arServerResult = detectResults.getJSONObject("ar-server-result");
        JSONObject targetImages = arServerResult.getJSONObject("target_images");
        Set<String> targetImageIds = targetImages.keySet();
        // Keys are tried in the order of the key set; null is returned if no key has length 32.
        for (String targetImageId : targetImageIds) {
            if (!TextUtils.isEmpty(targetImageId) && targetImageId.length() == 32) {
                markerId = targetImageId;
                break;
            }
        }
        return markerId;
    }

}
