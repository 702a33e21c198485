/*
 * Weex module that routes script requests out of the page. openURL hands a non-empty URL to
 * Util.openSelvodor. The other methods turn a JSON object into a local broadcast sent through the
 * application-wide LocalBroadcastManager. sendNativeEvent uses the prefixed action name as the
 * intent action, sendWeexEvent uses one fixed action and carries the name as an extra, and
 * sendAutoPopEvent sends a pop action carrying a tag. When params are present, they travel as
 * their toString text under INTENT_WEEX_PARAMS.
 */
package com.taobao.selvodor.module;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.diandian.util.TaoLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WXEventModule extends WXModule {

    private static final String TAG="weex.module.event";
    /**
     * Extra keys and broadcast actions that receivers must match exactly to pick up these events.
     */
    public static final String INTENT_WEEX_ACTION = "weex.action";
    public static final String INTENT_WEEX_PARAMS = "weex.params";
    public static final String INTENT_WEEX_POPTAG = "weex.poptag";
    public static final String ACTION_WEEX_BROADCAST = "com.selvodor.weex.broadcast.WEEX_EVENT";
    public static final String ACTION_WEEX_BROADCAST_POP = "com.selvodor.weex.broadcast.POP";
    /**
     * Prefix for native action names. For example, action "refresh" is broadcast as
     * "com.taobao.selvodor.action.refresh".
     */
    private static String ACTION_PREFIX = "com.taobao.selvodor.action.";

    @JSMethod
    public void openURL(String url) {
        TaoLog.Logd(TAG,"openURL:"+url);
        // An empty URL or a missing context makes the call a no-op apart from the log line.
        if(!TextUtils.isEmpty(url) && mWXSDKInstance.getContext()!=null){
            Util.openSelvodor(mWXSDKInstance.getContext(),url,false);
        }
    }

    @Deprecated
    @JSMethod
    public void postEvent(JSONObject object) {
        // Kept as an alias that behaves exactly like sendNativeEvent.
        sendNativeEvent(object);
    }

    @JSMethod public void sendNativeEvent(JSONObject object) {
        TaoLog.Logi(TAG,"sendNativeEvent "+object);
        try {
            String action = object.getString("action");
            if (!TextUtils.isEmpty(action)) {
                // Example: action refresh with params {id:1} broadcasts action
                // com.taobao.selvodor.action.refresh with extra weex.params holding the JSON text
                // of params.
                Intent intent = new Intent(ACTION_PREFIX + action);
                Object o = object.get("params");
                if (o != null) {
                    intent.putExtra(INTENT_WEEX_PARAMS, o.toString());
                }
                LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).sendBroadcast(intent);
            }
        }catch (Exception e){
            // A null object or any other failure is printed and swallowed, so the script receives
            // no error.
            e.printStackTrace();
        }
    }

    @JSMethod
    public void sendWeexEvent(JSONObject object) {
        TaoLog.Logi(TAG,"sendWeexEvent:"+object);
        // Unlike sendNativeEvent there is no try block here, so a null object throws out of this
        // method.
        String action = object.getString("action");
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(ACTION_WEEX_BROADCAST);
            intent.putExtra(INTENT_WEEX_ACTION, action);
            Object o = object.get("params");
            if (o != null) {
                intent.putExtra(INTENT_WEEX_PARAMS, o.toString());
            }
            LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).sendBroadcast(intent);
        }
    }

    @JSMethod
    public void sendAutoPopEvent(JSONObject object){
        // A null object or an empty tag sends nothing.
        if(object!=null){
            String tag = object.getString("tag");
            if (!TextUtils.isEmpty(tag)) {
                Intent intent = new Intent(ACTION_WEEX_BROADCAST_POP);
                intent.putExtra(INTENT_WEEX_POPTAG, tag);
                LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).sendBroadcast(intent);
            }
        }
    }

}
