/*
 * Adapter that answers the script's user queries and drives login and logout through LoginUtil,
 * replying with maps. getUserInfo replies at once, and so do login and logout when no further
 * login action is needed. Otherwise the callback is stored in jsCallback and the reply comes
 * later, when a result message reaches handleMessage, which dispatches to onLoginSuccess,
 * onLoginFailed or onLogout. Each of those invokes the stored callback once and clears it. Only
 * one pending callback is kept, so a second request before the first result replaces the first
 * callback.
 */
package com.taobao.selvodor.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.taobao.selvodor.im.helper.ImManager;
import com.taobao.selvodor.im.helper.PushHelper;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.login.LoginUtil;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class WXUserModule implements Handler.Callback, IUserModuleAdapter {

    private final static String TAG="weex.event.user";

    public void getUserInfo(Context context, JSCallback jsCallback) {
        TaoLog.Logd(TAG,"getUserInfo:isLogin="+isLogin());
        Map<String, String> map = new HashMap<String, String>();
        if (isLogin()) {
            String userName = UserInfo.getInstance().getUserName();
            String userId = UserInfo.getInstance().getUserId();
            // isLogin is reported as true only when the user info also has both a name and an id.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userId)) {
                map.put("isLogin", "true");
                map.put("nick", userName);
                map.put("userId", userId);
            } else {
                map.put("isLogin", "false");
            }
        } else {
            map.put("isLogin", "false");
        }
        if (jsCallback != null) {
            jsCallback.invoke(map);
        }
    }

    public void logout(Context context, JSCallback jsCallback) {
        // Stored for the logout result that handleMessage later delivers as code 2.
        this.jsCallback = jsCallback;
        TaoLog.Logd(TAG,"logout:isLogin="+isLogin());
        if (isLogin()) {
            // The IM and push sessions are ended before the login session is dropped.
            ImManager.getInstance().loginOutIm(null);
            PushHelper.getInstance().loginOutAction();
            // The listener is added before setWeedOut starts the logout.
            getLoginUtil().addLoadedListener(getLoginUtil().getSafeHandler());
            getLoginUtil().setWeedOut(context);
        } else {
            if (jsCallback != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("isLogin","false");
                map.put("status", "success");
                jsCallback.invoke(map);
            }
        }
    }

    public void login(Context context, JSCallback jsCallback) {
        TaoLog.Logd(TAG,"login:isLogin="+isLogin());
        // Already logged in: replies at once in the same shape as onLoginSuccess, without calling
        // LoginUtil.
        if(isLogin()){
            Map<String, Object> map = new HashMap<String,Object>();
            map.put("status", "success");
            Map<String ,String> infoMap =new HashMap<String ,String>();
            String userName = UserInfo.getInstance().getUserName();
            String userId = UserInfo.getInstance().getUserId();
            infoMap.put("nick",userName);
            infoMap.put("userId",userId);
            map.put("info", infoMap);
            if (jsCallback != null) {
                jsCallback.invoke(map);
            }
            return;
        }

        // Kept for the result that reLogin later reports through handleMessage.
        this.jsCallback = jsCallback;
        getLoginUtil().reLogin();
    }

    private void onLoginSuccess() {
        if(jsCallback!=null) {
            Map<String, Object> map = new HashMap<String,Object>();
            map.put("status", "success");
            Map<String ,String> infoMap =new HashMap<String ,String>();
            String userName = UserInfo.getInstance().getUserName();
            String userId = UserInfo.getInstance().getUserId();
            infoMap.put("nick",userName);
            infoMap.put("userId",userId);
            map.put("info", infoMap);
            jsCallback.invoke(map);
        }
        jsCallback = null;
    }

    /**
     * A failed login still reports status success; the script tells it apart by isLogin being
     * false.
     */
    private void onLoginFailed() {
        if (jsCallback != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("status", "success");
            map.put("isLogin","false");
            jsCallback.invoke(map);
        }
        jsCallback = null;
    }

    private void onLogout() {
        if (jsCallback != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("status", "success");
            jsCallback.invoke(map);
        }
        jsCallback = null;
    }

    private JSCallback jsCallback;

    private boolean isLogin() {
        return UserInfo.getInstance().isLogin();
    }

    /**
     * Created on first use with this module passed in, then reused for every later call.
     */
    private LoginUtil mLoginUtil;

    private LoginUtil getLoginUtil() {
        if (mLoginUtil == null) {
            mLoginUtil = new LoginUtil(this);
        }
        return mLoginUtil;
    }

    /**
     * Codes 1, 0 and 3 are login results and are acted on only while loginState is true. Code 1
     * calls onLoginSuccess, codes 0 and 3 call onLoginFailed, and each of them resets loginState
     * to false. Code 2 is handled whatever the state; for example, code 1 with loginState false
     * does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        TaoLog.Logd(TAG,"login result code:"+msg.what);
        if(getLoginUtil().loginState()){
            switch (msg.what){
                case 1:
                    onLoginSuccess();
                    // For code 1 the callback runs before loginState is reset; for codes 0 and 3
                    // the reset comes first.
                    getLoginUtil().setLoginState(false);
                    break;
                case 0:
                    getLoginUtil().setLoginState(false);
                    onLoginFailed();
                    break;
                case 3:
                    getLoginUtil().setLoginState(false);
                    onLoginFailed();
                    break;
                default:
            }
        }
        // message 2 reports a finished logout
        switch (msg.what){
            case 2:
                onLogout();
                break;
            default:
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }

}
