/*
 * Handles the openAuthSettings bridge action by asking AliPrivacy to open the app settings screen.
 * OpenAuthSettingsListener sends the reply later, when the open succeeds or fails.
 */
package com.alibaba.wireless.aliprivacyext.jsbridge.handler;

import android.content.Context;

import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alibaba.wireless.aliprivacyext.jsbridge.JsAction;
import com.alibaba.wireless.aliprivacyext.jsbridge.JsHandler;
import com.alibaba.wireless.aliprivacyext.plugins.PluginCallback;

@JsAction(name = {"openAuthSettings"})
public class OpenAuthSettingsHandler extends JsHandler {

    @Override
    public boolean execute(Context context, String action, String params, PluginCallback callback) {
        AliPrivacy.getInstance().openAuthSettings(context, new OpenAuthSettingsListener(this, callback));
        // True means only that the request started, not that the settings screen opened.
        return true;
    }

}
