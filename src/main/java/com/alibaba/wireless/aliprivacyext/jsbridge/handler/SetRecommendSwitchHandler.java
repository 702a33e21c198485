/*
 * Handles setRecommendSwitch. It reads the wanted value and fromSource from params, logs a start
 * event, and passes the write to PrivacyStore. A SetRecommendSwitchCallback later replies and logs
 * the end event with the elapsed time. execute returns true at once, before the write finishes.
 */
package com.alibaba.wireless.aliprivacyext.jsbridge.handler;

import android.content.Context;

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

@JsAction(name = {"setRecommendSwitch"})
public class SetRecommendSwitchHandler extends JsHandler {

    @Override
    public boolean execute(Context context, String action, String params, PluginCallback callback) {
        // Taken before parsing so the measured time covers the whole request, including parsing
        // and the start log.
        long startTime = System.currentTimeMillis();
        JSONObject jsonParams = CommonUtils.parseJson(params);
        // A missing switch reads as false, so a request without it turns the switch off.
        boolean openSwitch = jsonParams.optBoolean("switch");
        String fromSource = jsonParams.optString("fromSource");
        // The start event is logged before the store call, so it appears even if the write never
        // reports back.
        trackStart(fromSource, openSwitch);
        PrivacyStore.setRecommendSwitch(openSwitch, true, new SetRecommendSwitchCallback(this, callback,
                startTime, fromSource, openSwitch));
        return true;
    }

    private void trackStart(String fromSource, boolean switchValue) {
        Map<String, Object> attr = new HashMap<>();
        attr.put("fromSource", fromSource);
        attr.put("switch", switchValue);
        EasyTrack.track(TrackLog.createLog("modifyRecommendSwitchStart", null,
                CommonUtils.toJsonString(attr), null));
    }

    // Package-private so SetRecommendSwitchCallback can call it. The switch is logged as text
    // here, while trackStart logs it as a boolean.
    final void trackEnd(String errorCode, String errorMsg, long rt, String fromSource, boolean switchValue) {

        Map<String, Object> args = new HashMap<>();
        args.put("errorCode", errorCode);
        args.put("errorMsg", errorMsg);

        Map<String,Object> attr = new HashMap<>();
        attr.put("fromSource", fromSource);
        attr.put("switch", String.valueOf(switchValue));

        TrackLog trackLog = TrackLog.createLog("modifyRecommendSwitchEnd", null,
                CommonUtils.toJsonString(attr), CommonUtils.toJsonString(args));
        // rt carries the elapsed milliseconds between execute starting and the store's callback.
        trackLog.setRt(rt);
        EasyTrack.track(trackLog);
    }
}
