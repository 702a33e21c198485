/*
 * Answers the getRecommendSwitch and queryRecommendSwitch actions. It reads PrivacyStore for the
 * given fromSource, replies with the value under "switch", and tracks each read as a
 * getRecommendSwitch log.
 */
package com.alibaba.wireless.aliprivacyext.jsbridge.handler;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.aliprivacyext.CommonUtils;
import com.alibaba.wireless.aliprivacyext.jsbridge.JsAction;
import com.alibaba.wireless.aliprivacyext.jsbridge.JsHandler;
import com.alibaba.wireless.aliprivacyext.plugins.PluginCallback;
import com.alibaba.wireless.aliprivacyext.store.PrivacyStore;
import com.alibaba.wireless.aliprivacyext.track.EasyTrack;
import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@JsAction(name = {"getRecommendSwitch", "queryRecommendSwitch"})
public class RecommendSwitchQueryHandler extends JsHandler {
    @Override
    public boolean execute(Context context, String action, String params, PluginCallback callback) {

        JSONObject jsonParams = CommonUtils.parseJson(params);
        String fromSource = jsonParams.optString("fromSource");

        // Only queryRecommendSwitch requires a fromSource. For getRecommendSwitch, a missing
        // fromSource is not rejected, and the store is queried with whatever optString returns for
        // that key.
        if (TextUtils.isEmpty(fromSource) && "queryRecommendSwitch".equals(action)) {
            replyFailure(callback, EMPTY_PRIMARY, null);
            return true;
        }

        boolean result = PrivacyStore.getRecommendSwitch(fromSource);
        Map<String, Object> map = new HashMap<>();
        map.put("switch", result);
        replySuccess(callback, EMPTY_PRIMARY, map);
        // Tracking runs after the reply, and the switch value is logged as the text true or false.
        trackQuery(fromSource, String.valueOf(result));
        return true;
    }


    // fromSource goes into the attribute map and the status into the data map, both serialized to
    // JSON text for the log.
    private void trackQuery(String fromSource, String status) {
        Map<String,Object> attr = new HashMap<>();
        attr.put("fromSource", fromSource);

        Map<String,Object> data = new HashMap<>();
        data.put("status", status);

        EasyTrack.track(TrackLog.createLog("getRecommendSwitch", null,
                CommonUtils.toJsonString(attr), CommonUtils.toJsonString(data)));

    }
}
