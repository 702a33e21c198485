/*
 * Stand-in for the login4android sign-in SDK (outside code). There is no account server and no
 * built-in account: a sign-in succeeds only through an explicit call with a user,
 * login(showUI, {"username": ...}), which opens a session (random sid, user id derived from the user
 * name) kept by SessionManager. login(showUI) restores a stored session or, with none, reports
 * NOTIFY_LOGIN_CANCEL (a UI was asked for: this stand-in has none) or NOTIFY_LOGIN_FAILED. Results go out
 * as the SDK's broadcasts: the LoginAction ones (LoginBroadcastHelper) and the local
 * "com.ali.user.sdk.login.SUCCESS/FAIL".
 */
package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.location.LocationProvider;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.login4android.session.SessionManager;

import java.util.UUID;

public class Login {
    private static LocationProvider sLocationProvider;
    private static String sOneTimeToken;

    public static void init(Context context, String ttid, String version, LoginEnvType envType, Object unused,
                            DefaultTaobaoAppProvider provider) {
        provider.setContext(context.getApplicationContext());
        provider.setTTID(ttid);
        provider.setEnvType(envType.getSdkEnvType());
        DataProviderFactory.setDataProvider(provider);
    }

    public static void setLocationProvider(LocationProvider provider) {
        sLocationProvider = provider;
    }

    private static SessionManager session() {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null ? null : SessionManager.getInstance(context);
    }

    public static boolean checkSessionValid() {
        return !TextUtils.isEmpty(getSid());
    }

    public static void login(boolean showUI) {
        if (checkSessionValid()) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, true, 0, "", null, "session restored");
        } else if (showUI) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL, false, 0, "", null, "no login UI");
        } else {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, 0, "", null, "no session");
            BroadCastHelper.sendLocalBroadCast(new Intent("com.ali.user.sdk.login.FAIL"));
        }
    }

    /** Signs the user named by options' "username" in; without one it is login(showUI). */
    public static void login(boolean showUI, Bundle options) {
        String username = options == null ? null : options.getString("username");
        SessionManager session = session();
        if (TextUtils.isEmpty(username) || session == null) {
            login(showUI);
            return;
        }
        if (!TextUtils.isEmpty(session.getUserId())) {
            session.clearSessionInfo();
        }
        String userId = String.valueOf(username.hashCode() & 0x7fffffff);
        session.injectSession(UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString(),
                username, userId, null, UUID.randomUUID().toString());
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, true, 0, "", null, "login");
        Intent success = new Intent("com.ali.user.sdk.login.SUCCESS");
        success.putExtra("nick", username);
        success.putExtra("uid", userId);
        BroadCastHelper.sendLocalBroadCast(success);
    }

    public static void logout(Context context) {
        SessionManager session = session();
        if (session != null) {
            session.clearSessionInfo();
        }
        sOneTimeToken = null;
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT, true, 0, "", null, "logout");
    }

    public static String getSid() {
        SessionManager session = session();
        return session == null ? null : session.getSid();
    }

    public static String getUserId() {
        SessionManager session = session();
        return session == null ? null : session.getUserId();
    }

    public static String getNick() {
        SessionManager session = session();
        return session == null ? null : session.getNick();
    }

    public static String getUserName() {
        return getNick();
    }

    public static String getEcode() {
        SessionManager session = session();
        return session == null ? null : session.getEcode();
    }

    public static String getHeadPicLink() {
        SessionManager session = session();
        return session == null ? null : session.getHeadPicLink();
    }

    public static String getOneTimeToken() {
        return sOneTimeToken;
    }

    public static void setOneTimeToken(String token) {
        sOneTimeToken = token;
    }

    /** Issues a new one-time token for the signed-in user. */
    public static void applyToken(InternalTokenCallback callback) {
        if (!checkSessionValid()) {
            callback.onFail("NO_SESSION", "not logged in");
            return;
        }
        sOneTimeToken = UUID.randomUUID().toString().replace("-", "");
        callback.onSucess(sOneTimeToken);
    }
}
