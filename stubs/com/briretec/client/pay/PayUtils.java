/* Stand-in for the app's Alipay pay module (a billing service, not part of this build): it takes
 * the calls the web pay bridge makes and answers unpaid and unauthorised, as no payment can be had. */
package com.briretec.client.pay;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class PayUtils {

    public static final String RESULT_PAY_UNAVAILABLE = "4000";

    public static void onAlipayResult(Intent data) {
    }

    public static void pay(Activity activity, DDTAlipayParam param, AlipayCallback callback) {
        if (callback != null) {
            callback.onPayFail(RESULT_PAY_UNAVAILABLE, "pay service unavailable");
        }
    }

    public static void defaultRequestAuth(FragmentActivity activity, String authInfo, IRequestAuthCallback callback) {
        if (callback != null) {
            callback.onAuthFailed(new AuthError("auth service unavailable"));
        }
    }

    public static class DDTAlipayParam {
        public String tradeNo;
        public String sid;
        public String signStr;

        public DDTAlipayParam(String tradeNo, String sid) {
            this.tradeNo = tradeNo;
            this.sid = sid;
        }

        public void setSignStr(String signStr) {
            this.signStr = signStr;
        }
    }

    public interface AlipayCallback {
        void onPaySuccess(String resultStatus);

        void onPayFail(String resultStatus, String memo);
    }

    public interface IRequestAuthCallback {
        void onAuthSuccess();

        void onAuthFailed(AuthError authError);
    }
}
