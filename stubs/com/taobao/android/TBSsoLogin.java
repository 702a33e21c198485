/*
 * Stand-in for the Taobao single sign-on login (outside code, a sign-in service): there is no SSO server to trade a
 * token or an auth code for a session, so each login reports failure through the SDK's broadcasts.
 */
package com.taobao.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.model.LoginParam;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.broadcast.LoginAction;

public class TBSsoLogin {

    public static void login(Activity activity, Bundle extras, ISsoRemoteParam param) {
        fail("no SSO server");
    }

    public static void loginWithAuthCode(Activity activity, String authCode, String desKey) {
        fail("no SSO server");
    }

    public static void loginAfterH5(Activity activity, LoginParam loginParam) {
        fail("no SSO server");
    }

    private static void fail(String message) {
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, 0, message, null, message);
        BroadCastHelper.sendLocalBroadCast(new Intent("com.ali.user.sdk.login.FAIL"));
    }
}
