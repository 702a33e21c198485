/*
 * Answers the deviceInfo bridge action at once with a success reply that holds the SDK version
 * string under "sdkVersion", and always reports the action as handled.
 */
package com.alibaba.wireless.aliprivacyext.jsbridge.handler;

import android.content.Context;

import com.alibaba.wireless.aliprivacyext.jsbridge.JsAction;
import com.alibaba.wireless.aliprivacyext.jsbridge.JsHandler;
import com.alibaba.wireless.aliprivacyext.plugins.PluginCallback;

import java.util.HashMap;
import java.util.Map;

@JsAction(name = {"deviceInfo"})
public class DeviceInfoHandler extends JsHandler {
    @Override
    public boolean execute(Context context, String action, String params, PluginCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The version is a fixed literal, so it must be edited by hand whenever the SDK version
        // changes.
        map.put("sdkVersion", "0.5.0.0");
        replySuccess(callback, EMPTY_PRIMARY, map);
        return true;
    }
}
