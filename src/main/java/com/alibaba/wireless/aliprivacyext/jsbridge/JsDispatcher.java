/*
 * Routes a JavaScript bridge action to a handler class. Each listed JsHandler subclass carries a
 * JsAction annotation naming the actions it answers, and dispatch scans the classes in list order.
 * It creates a new instance of the first class with a matching name and returns that handler's
 * result from execute. It returns false when no name matches.
 */
package com.alibaba.wireless.aliprivacyext.jsbridge;

import android.content.Context;

import com.alibaba.wireless.aliprivacy.ApLog;
import com.alibaba.wireless.aliprivacyext.jsbridge.handler.DeviceInfoHandler;
import com.alibaba.wireless.aliprivacyext.jsbridge.handler.OpenAuthSettingsHandler;
import com.alibaba.wireless.aliprivacyext.jsbridge.handler.QuerySupportAuthHandler;
import com.alibaba.wireless.aliprivacyext.jsbridge.handler.RecommendSwitchQueryHandler;
import com.alibaba.wireless.aliprivacyext.jsbridge.handler.SetRecommendSwitchHandler;
import com.alibaba.wireless.aliprivacyext.plugins.PluginCallback;

import java.util.ArrayList;
import java.util.List;

public class JsDispatcher {

    private static final String TAG = "JsDispatcher";
    /**
     * When two handlers declare the same action name, the one earlier in this list wins.
     */
    private static final List<Class<? extends JsHandler>> HANDLERS = new ArrayList<>();

    static {
        HANDLERS.add(QuerySupportAuthHandler.class);
        HANDLERS.add(OpenAuthSettingsHandler.class);
        HANDLERS.add(DeviceInfoHandler.class);
        HANDLERS.add(RecommendSwitchQueryHandler.class);
        HANDLERS.add(SetRecommendSwitchHandler.class);
    }

    public static boolean dispatch(Context context, String action, String params, PluginCallback callback) {
        ApLog.d(TAG, "action:"+action);
        ApLog.d(TAG, "params:"+params);
        for (Class<? extends JsHandler> handler : HANDLERS) {
            // Every class in HANDLERS must carry JsAction, because the annotation is read without
            // a null check and outside the try block.
            JsAction jsAction = handler.getAnnotation(JsAction.class);
            String[] names = jsAction.name();
            if (names != null && names.length > 0) {
                for (String name : names) {
                    if (name.equals(action)) {
                        try {
                            // A new instance is made for each call, so handlers keep no state
                            // between calls. If creating or running the handler throws, the
                            // exception is printed and the scan moves on, returning false when
                            // nothing else matches.
                            return handler.newInstance().execute(context, action, params, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return false;
    }
}
