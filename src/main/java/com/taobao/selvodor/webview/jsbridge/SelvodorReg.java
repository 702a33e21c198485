/*
 * Serves four page actions. getLocation answers at once from LocationManager's cached map
 * location, pop finishes the activity, and isJSProcessBack records whether the page wants the back
 * key. login shows a loading dialog and asks JKRegHelper for a trust-login URL, then answers later
 * in handleMessage. Every action stores its callback in mCallBack, which is the one handleMessage
 * answers, and handleGoBack forwards a back press to the page as a "back" event.
 */
package com.taobao.selvodor.webview.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.uihelper.JKRegHelper;
import com.taobao.selvodor.view.widget.JKLoadingDialog;

public class SelvodorReg extends WVApiPlugin implements Handler.Callback {
    /**
     * Same value as JKPluginManager.JKPluginName.PLUGIN_SELVODOR_REG.
     */
    public static final String PLUGIN_NAME = "SelvodorReg";

    private static final String ACTION_GET_POSITION = "getLocation";
    private static final String ACTION_LOGIN = "login";
    private static final String ACTION_POP = "pop";
    /**
     * Serves both as the action name and as the JSON key read in setIsJSProcessBack.
     */
    private static final String ACTION_BACK = "isJSProcessBack";
    private static final int IS_HANDLE_BACK = 1;
    private static final String FIRE_EVENT_BACK = "back";

    private JKLoadingDialog mLoadingView;
    private WVCallBackContext mCallBack;
    /**
     * Off until the page sends isJSProcessBack with the value 1.
     */
    private boolean isHandleBack = false;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Replaced on every action, so a pending login reply goes to the callback of whichever
        // action ran last.
        mCallBack = callback;
        if (action.equals(ACTION_BACK)) {
            setIsJSProcessBack(params);
            callback.success();
            return true;
        } else if (action.equals(ACTION_LOGIN)) {
            toAliPayLogin(params);
            return true;
        } else if (action.equals(ACTION_POP)) {
            toPop(callback);
            return true;
        } else if (action.equals(ACTION_GET_POSITION)) {
            AMapLocation amapLocation = LocationManager.getInstance().getAMapLocation();
            // A location without a city counts as unavailable and gets an error.
            if (amapLocation != null && !TextUtils.isEmpty(amapLocation.getCity())) {
                JSONObject result = JSONObject.parseObject("{}");
                // 城市高德编码
                result.put("cityCode", amapLocation.getCityCode());
                // 城市
                result.put("city", amapLocation.getCity());
                // 省
                result.put("province", amapLocation.getProvince());
                // 城市中国（国标）编码
                result.put("adCode", amapLocation.getAdCode());
                result.put("address", amapLocation.getAddress());
                // Longitude and latitude appear both at the top level and inside coords.
                result.put("longitude", amapLocation.getLongitude());
                result.put("latitude", amapLocation.getLatitude());

                JSONObject coords = JSONObject.parseObject("{}");
                coords.put("accuracy", amapLocation.getAccuracy());
                coords.put("altitude", amapLocation.getAltitude());
                coords.put("longitude", amapLocation.getLongitude());
                coords.put("latitude", amapLocation.getLatitude());
                result.put("coords", coords);
                callback.success(result.toString());
            } else {
                callback.error();
            }
            return true;
        }
        return false;
    }

    private void setIsJSProcessBack(String params) {
        try {
            JSONObject jsonObj = JSONObject.parseObject(params);
            // For example, {"isJSProcessBack":1} sets true, while 0 or a missing key reads as 0
            // and sets false. Params that fail to parse leave the flag unchanged.
            isHandleBack = jsonObj.getIntValue(ACTION_BACK) == IS_HANDLE_BACK;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the success path this returns without answering; the reply comes through handleMessage
     * once JKRegHelper posts to the handler.
     */
    private void toAliPayLogin(String params) {
        if (TextUtils.isEmpty(params) || mContext == null) {
            mCallBack.error();
            return;
        }
        JSONObject paramObject = JSONObject.parseObject(params);
        String url = paramObject.getString("url");
        if (TextUtils.isEmpty(url)) {
            mCallBack.error();
            return;
        }
        showLoading();
        JKRegHelper regHelper = new JKRegHelper(mContext);
        // new Handler(this) binds to the calling thread's Looper, so handleMessage runs on this
        // thread, and the thread must have a Looper.
        regHelper.getClientTrustLoginUrl(new Handler(this), url);
    }

    private void toPop(WVCallBackContext callback) {
        if (mContext == null || !(mContext instanceof Activity)) {
            callback.error();
            return;
        }
        // Answers the page before finishing the activity.
        callback.success();
        ((Activity) mContext).finish();
    }

    /**
     * Returns true only when the page opted in and a web view exists; true tells the caller the
     * press went to the page as a "back" event.
     */
    public boolean handleGoBack() {
        if (!isHandleBack || mWebView == null) {
            return false;
        }
        mWebView.fireEvent(FIRE_EVENT_BACK, null);
        return true;
    }

    /**
     * Loading is dismissed first on every message, even when there is no callback to answer.
     */
    @Override
    public boolean handleMessage(Message msg) {
        dismissLoading();
        if (mCallBack == null) {
            return true;
        }
        // 1770: trust login url obtained
        if (msg.what == 1770) {
            JSONObject result = JSONObject.parseObject("{}");
            result.put("url", msg.obj.toString());
            mCallBack.success(result.toString());
        } else {
            mCallBack.error();
        }
        return true;
    }

    private void showLoading() {
        if (mContext == null) {
            return;
        }
        // One dialog is created lazily and reused across logins.
        if (mLoadingView == null) {
            mLoadingView = new JKLoadingDialog(mContext);
        }
        mLoadingView.show();
    }

    private void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

}
