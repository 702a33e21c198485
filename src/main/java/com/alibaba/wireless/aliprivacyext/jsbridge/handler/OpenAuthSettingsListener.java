/*
 * Turns the outcome of opening the settings screen into a bridge reply, sent through the handler
 * that started the request, to the callback it was given.
 */
package com.alibaba.wireless.aliprivacyext.jsbridge.handler;

import android.content.Intent;

import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.alibaba.wireless.aliprivacyext.jsbridge.JsHandler;
import com.alibaba.wireless.aliprivacyext.plugins.PluginCallback;

import java.util.HashMap;
import java.util.Map;

class OpenAuthSettingsListener implements OnOpenSettingListener {
    final OpenAuthSettingsHandler owner;
    final PluginCallback callback;

    OpenAuthSettingsListener(OpenAuthSettingsHandler owner, PluginCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onOpenFailed(Exception e, Intent intent) {
        // The exception and intent are dropped, so the caller gets a failure reply with no
        // details.
        owner.replyFailure(callback, JsHandler.EMPTY_PRIMARY, null);
    }

    @Override
    public void onOpenSuccess(Intent intent) {
        // A success reply carries one entry: "action" set to "open_settings".
        Map<String, Object> data = new HashMap<>(1);
        data.put("action", "open_settings");
        owner.replySuccess(callback, JsHandler.EMPTY_PRIMARY, data);
    }
}
