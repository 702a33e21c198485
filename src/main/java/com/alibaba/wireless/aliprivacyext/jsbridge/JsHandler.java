/*
 * Base class for bridge handlers: subclasses implement execute and answer through replySuccess or
 * replyFailure, which build the map the callback receives.
 */
package com.alibaba.wireless.aliprivacyext.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.aliprivacyext.plugins.PluginCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class JsHandler {

    public static final String EMPTY_PRIMARY = "";
    public static final String FALLBACK_TEXT = "不支持的类型";
    public static final String EMPTY_SECONDARY = "";
    public static final String EMPTY_TERTIARY = "";


    /**
     * Copies result into a new map and adds "message" only when message is non-empty, which
     * overrides any "message" key in result. It calls fail only when a callback was given.
     */
    public void replyFailure(PluginCallback callback, String message, Map<String, Object> result) {
        Map<String, Object> map = new HashMap<>(2);
        if (result != null) {
            map.putAll(result);
        }
        if (!TextUtils.isEmpty(message)) {
            map.put("message", message);
        }
        if (callback != null) {
            callback.fail(map);
        }
    }


    /**
     * Builds the map the same way as replyFailure but delivers it through success.
     */
    public void replySuccess(PluginCallback callback, String message, Map<String, Object> result) {
        Map<String, Object> map = new HashMap<>(2);
        if (result != null) {
            map.putAll(result);
        }
        if (!TextUtils.isEmpty(message)) {
            map.put("message", message);
        }
        if (callback != null) {
            callback.success(map);
        }

    }

    /**
     * Returns true when the action was taken on; the reply goes through callback, possibly after
     * this returns.
     */
    public abstract boolean execute(Context context, String action, String params, PluginCallback callback);


}
