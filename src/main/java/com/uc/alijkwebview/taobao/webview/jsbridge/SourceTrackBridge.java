/*
 * Answers getSourceTrack by wrapping the map from AHSourceTrackHelper.getTrackMap as a JSON object
 * in the result data. Other actions return false.
 */
package com.uc.alijkwebview.taobao.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.briretec.sourcetrack.AHSourceTrackHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * "AHSourceTrack" JS API: getSourceTrack answers the current source track parameters.
 */
public class SourceTrackBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"getSourceTrack".equals(action)) {
            return false;
        }
        Map<String, String> track = AHSourceTrackHelper.getTrackMap();
        WVResult result = new WVResult();
        // A null map still answers success, with an empty object, so the page gets data rather
        // than an error.
        result.setData(track == null ? new JSONObject() : new JSONObject(track));
        callback.success(result);
        return true;
    }
}
