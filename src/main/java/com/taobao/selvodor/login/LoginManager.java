/*
 * Holds the login session: a token and user id kept in a private SharedPreferences file, where the
 * token is stored encrypted and decrypted into memory at construction and on each save. login
 * either checks an existing token with the server through CheckLoginBusiness or opens the web
 * login page. That page later saves a new token and calls login again. Outcomes and logouts go out
 * as local broadcasts, so screens learn the result by registering for the action strings. A failed
 * check that is not a network error clears the session.
 */
package com.taobao.selvodor.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.out.CheckLoginOutData;
import com.taobao.selvodor.utils.InspectionDataManager;
import com.taobao.selvodor.utils.JKOrangeUrlUtil;
import com.taobao.selvodor.utils.RoutUtils;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import mtopsdk.mtop.domain.MtopResponse;

public class LoginManager {
    private static LoginManager sInstance;
    private static final String ORANGE_LOGIN_WEB_URL_KEY = "login_url";
    public static final String INTENT_ACTION_LOGIN_SUCCESS = "com.briretec.inspection.login.success";
    public static final String INTENT_ACTION_LOGIN_FAILED = "com.briretec.inspection.login.failed";
    public static final String INTENT_ACTION_CHECK_LOGIN_TOKEN_VALID = "com.briretec.inspection.login.check";

    public static final String INTENT_ACTION_LOGOUT = "com.briretec.inspection.logout";

    private SharedPreferences sharedPreferences;
    private static final String SP_NAME_INSPECTION_LOGIN = "SP_INSPECTION_LOGIN";
    private static final String SP_KEY_LOGIN_TOKEN = "LOGIN_TOKEN";// 登录token
    private static final String SP_KEY_USER_ID = "USER_ID";

    private String loginToken;
    private String userId;

    /**
     * Created lazily under the class lock; the constructor reads preferences, so GlobalConfig's
     * application must be available on the first call.
     */
    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    private LoginManager() {
        sharedPreferences = GlobalConfig.getApplication().getSharedPreferences(SP_NAME_INSPECTION_LOGIN, Context.MODE_PRIVATE);
        // Only the encrypted form is persisted. If decryption fails, loginToken is null and
        // hasLoginToken reports false even though preferences still hold a value.
        String encryptLoginToken = sharedPreferences.getString(SP_KEY_LOGIN_TOKEN, null);
        loginToken = DecryptTokenUtil.decrypt(encryptLoginToken);
        userId = sharedPreferences.getString(SP_KEY_USER_ID, null);
    }


    /**
     * 是否已经有token
     * @return true or false
     */
    public boolean hasLoginToken() {
        // True when the stored token decrypted to non-empty text; this says nothing about whether
        // the server still accepts it.
        return !TextUtils.isEmpty(loginToken);
    }

    /**
     * Each call creates its own CheckLoginBusiness, and both listener paths destroy it once they
     * have handled the reply.
     */
    public void checkLoginTokenValid(final CheckLoginTokenCallback callback) {
        final CheckLoginBusiness checkLoginBusiness = new CheckLoginBusiness();
        checkLoginBusiness.setRemoteBusinessRequestListener(new IRemoteBusinessRequestListener() {
            @Override
            public void onSuccess(RemoteBusiness request, Object businessData, int requestCode, Object callbackData) {
                CheckLoginOutData checkLoginOutData = (CheckLoginOutData) callbackData;
                // A reply counts as valid only with at least one access entry; the first entry's
                // sysUserId becomes the saved user id.
                if (checkLoginOutData != null && checkLoginOutData.userAccessList != null && checkLoginOutData.userAccessList.size() > 0) {
                    setUserId(checkLoginOutData.userAccessList.get(0).sysUserId);
                    InspectionDataManager.getInstance().saveUserUnitInfo(checkLoginOutData);
                    if (callback != null) {
                        callback.onCheckSuccess(checkLoginOutData);
                    }
                } else {
                    // An empty access list is treated as missing permission: toast, clear the
                    // session, then report a non-network failure.
                    MessageUtils.showToast(GlobalConfig.getApplication(), "该用户没有稽查权限");
                    logout();
                    if (callback != null) {
                        callback.onCheckFailed(false);
                    }
                }

                checkLoginBusiness.destroy();
            }

            @Override
            public void onError(RemoteBusiness request, Object requestData, int responseCode, MtopResponse errorData) {
                MessageUtils.showToast(GlobalConfig.getApplication(), errorData.getRetMsg());
                boolean isNetError = errorData.isNetworkError();
                if (!isNetError) {// 网络错误不登出，其他原因要登出
                    // logout sends its own logout broadcast before the callback below reports the
                    // failure.
                    logout();
                }
                if (callback != null) {
                    callback.onCheckFailed(isNetError);
                }

                checkLoginBusiness.destroy();
            }
        });
        checkLoginBusiness.requestCheckLoginInfo();
    }

    public void login() {
        if (hasLoginToken()) {
            // Announces that a check has started; success or failure follows as a separate
            // broadcast when the request returns.
            sendBroadcast(INTENT_ACTION_CHECK_LOGIN_TOKEN_VALID);
           checkLoginTokenValid(new CheckLoginTokenCallback() {
               @Override
               public void onCheckSuccess(CheckLoginOutData checkLoginOutData) {
                   sendBroadcast(INTENT_ACTION_LOGIN_SUCCESS);
               }

               @Override
               public void onCheckFailed(boolean isNetError) {
                   sendBroadcast(INTENT_ACTION_LOGIN_FAILED);
               }
           });
        } else {
            // No token: open the web login page, using the login_url entry from JKOrangeUrlUtil or
            // a default URL when that entry is empty.
            Application context = GlobalConfig.getApplication();
            Bundle bundle = new Bundle();
            String loginWebUrl = JKOrangeUrlUtil.getInstance().getUrl(ORANGE_LOGIN_WEB_URL_KEY);
            bundle.putString("BROWSER_INIT_URL",
                    TextUtils.isEmpty(loginWebUrl) ? "https://login.example/login" : loginWebUrl);
            RoutUtils.switchPanel(context, LoginWebActivity.class, bundle);
        }
    }

    /**
     * Decrypts into memory but persists the raw encrypted string; commit writes synchronously.
     */
    public void saveLoginToken(String encryptString) {
        this.loginToken = DecryptTokenUtil.decrypt(encryptString);
        sharedPreferences.edit().putString(SP_KEY_LOGIN_TOKEN, encryptString).commit();
    }

    private void setUserId(String userId) {
        this.userId = userId;
        sharedPreferences.edit().putString(SP_KEY_USER_ID, userId).commit();
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getUserId(){
        return userId;
    }

    /**
     * Clears both values in memory and in preferences with a single commit, then broadcasts the
     * logout action.
     */
    public void logout() {
        loginToken = null;
        userId = null;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SP_KEY_LOGIN_TOKEN, null);
        editor.putString(SP_KEY_USER_ID, null);
        editor.commit();
        sendBroadcast(INTENT_ACTION_LOGOUT);
    }

    private void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        // A local broadcast reaches only receivers registered inside this app process.
        LocalBroadcastManager.getInstance(GlobalConfig.getApplication().getApplicationContext()).sendBroadcast(intent);
    }

    public static interface CheckLoginTokenCallback{
        void onCheckSuccess(CheckLoginOutData checkLoginOutData);
        void onCheckFailed(boolean isNetError);
    }
}
