/*
 * Stand-in for the SSO launch helper of the Taobao sign-in SDK (outside code): reads the result intent that another
 * app sends back. An Alipay callback carries "auth_code" (or a cancel); a Taobao result succeeds when it carries
 * extras, else fails with code 504 (cancelled). No app to sign in through is installed here: neither SSO is supported,
 * and launching one fails.
 */
package com.taobao.android.sso.v2.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

public class SsoLogin {

    public static boolean isAlipayAuthCallBack(Intent intent) {
        return intent != null && intent.getData() != null && "alipay".equals(intent.getData().getQueryParameter("source"));
    }

    public static void handleAlipaySSOIntent(Intent intent, IAlipayAuthEventHandler handler) {
        String authCode = intent.getData().getQueryParameter("auth_code");
        if (!TextUtils.isEmpty(authCode)) {
            handler.alipayAuthSuccess(authCode);
        } else if ("cancel".equals(intent.getData().getQueryParameter("result"))) {
            handler.alipayAuthDidCancel();
        } else {
            handler.alipayAuthFailure();
        }
    }

    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            listener.onSuccess(intent);
        } else {
            listener.onFail(new SSOException(504, "cancelled"));
        }
    }

    public static boolean isSupportTBSsoV2(Context context) {
        return false;
    }

    public static boolean isSupportAliaySso() {
        return false;
    }

    public static void launchTao(Activity activity, ISsoRemoteParam param) throws SSOException {
        throw new SSOException(-1, "no app to sign in through");
    }

    public static void launchAlipay(Activity activity) throws SSOException {
        throw new SSOException(-1, "no app to sign in through");
    }
}
