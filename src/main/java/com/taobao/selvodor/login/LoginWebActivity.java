/*
 * Hosts the web login page in the browser screen and receives the page's result through a
 * JavaScript object named Login. On resume it attaches that bridge once and appends an app tag to
 * the user agent. When the page calls loginSuccess with an encryptDrugSessionId, the value is
 * saved through LoginManager, login runs again so the server can verify it, and the activity
 * closes. clearCookie wipes the web view's cookies.
 */
package com.taobao.selvodor.login;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.webview.BrowserActivity;
import com.taobao.diandian.util.AHLog;
import com.uc.webview.export.WebSettings;

/**
 * h5登录
 *
 * 
 */

public class LoginWebActivity extends BrowserActivity {

    private WVUCWebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 登录页不显示menu，重写父类方法
        View[] options = new View[1];
        options[0] = null;
        setOptionMenus(options);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mWebView doubles as a once-only flag, so a later resume does not add a second bridge.
        if (mWebView == null) {
            mWebView = getBrowserFragment().getWebView();
            mWebView.getSettings().setTextZoom(100);
            LoginJsBridge jsBridge = new LoginJsBridge();
            if (mWebView != null) {
                mWebView.addJsObject("Login", jsBridge);
            }
            setUA();
        }
    }

    /**
     * 设置UA
     */
    private void setUA() {
        WebSettings settings = mWebView.getSettings();
        String userAgent = settings.getUserAgentString();
        // The contains check keeps the tag from being appended again on repeated setup.
        if (!TextUtils.isEmpty(userAgent) && !userAgent.contains("AppName/AH_Inspection")) {
            userAgent += " AppName/AH_Inspection";
            settings.setUserAgentString(userAgent);
        }
    }

    class LoginJsBridge extends WVApiPlugin {

        private LoginJsBridge() {
        }

        @Override
        public boolean execute(String action, String params, WVCallBackContext callback) {
            if ("loginSuccess".equals(action)) {
                String encryptString = null;
                try {
                    // Malformed params are logged and leave encryptString null, which falls
                    // through to the failure toast.
                    encryptString = JSON.parseObject(params).getString("encryptDrugSessionId");
                } catch (Exception e) {
                    AHLog.Loge(LoginWebActivity.this.TAG,"get encryptDrugSessionId error:" + e.getMessage());
                }
                if (!TextUtils.isEmpty(encryptString)) {
                    login(encryptString);
                } else {
                    MessageUtils.showToast("登录失败");
                }

                // The page gets a success reply for loginSuccess whether or not a usable token
                // arrived.
                callback.success(WVResult.RET_SUCCESS);
                return true;
            }else if("clearCookie".equals(action)){
                CookieManager.getInstance().removeAllCookie();
                callback.success(WVResult.RET_SUCCESS);
                return true;
            }
            // Returning false tells the bridge that this plugin does not handle the action.
            return false;
        }
    }


    private void login(String encryptString){
        LoginManager.getInstance().saveLoginToken(encryptString);
        // login now finds the new token and starts the server check; finish closes the page
        // without waiting for the result.
        LoginManager.getInstance().login();
        finish();
    }
}
