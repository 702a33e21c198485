/*
 * Answers two web-page bridge requests about the user's pay account: whether one is bound, and
 * starting its authorization flow. Both reply only through the WindVane callback, sending
 * RET_SUCCESS on success and an empty JSON object on error, and both return at once when no
 * callback is given. Neither method reads its params string.
 */
package com.briretec.client.webview.pay;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import androidx.fragment.app.FragmentActivity;

import com.briretec.client.pay.AuthError;
import com.briretec.client.pay.PayUtils;
import com.briretec.client.pay.business.PayBusiness;
import com.briretec.client.pay.business.out.UserAccountOutData;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import mtopsdk.mtop.domain.MtopResponse;

public class WebAuthUtil {
    private static final String FAIL_BIZ_USER_DOES_NOT_EXIST = "FAIL_BIZ_USER_DOES_NOT_EXIST";
    private static final String TAG = "SelvodorPayPlugin";

    // 支付宝绑定状态查询
    public static void loadPayAccountBindState(final Context context, String params, final WVCallBackContext callback) {
        if (callback == null) {
            return;
        }
        final PayBusiness payBusiness = new PayBusiness();
        // The bind state comes back later through this listener rather than as a return value.
        payBusiness.getPayAccountInfo().setRemoteBusinessRequestListener(new IRemoteBusinessRequestListener() {
            @Override
            public void onSuccess(RemoteBusiness business, Object source, int sequence,
                                  Object baseOutData) {
                UserAccountOutData outData = (UserAccountOutData) baseOutData;
                // A reply without a model counts as unbound and is reported the same way as a
                // failed request.
                if (outData == null || outData.model == null) {
                    callback.error("{}");
                } else {
                    callback.success(WVResult.RET_SUCCESS);
                }
                // The business object is destroyed in both outcomes, after the page has been
                // answered.
                payBusiness.destroy();
            }

            @Override
            public void onError(RemoteBusiness business, Object source, int sequence,
                                MtopResponse response) {
                callback.error("{}");
                payBusiness.destroy();
            }
        });
    }

    // 直接调支付宝的绑定页面
    public static void requestAlipayAuth(final Context context, String params, final WVCallBackContext callback) {
        if (callback == null) {
            return;
        }
        // The auth flow needs a FragmentActivity; any other context, such as an application
        // context, fails at once.
        if (context instanceof FragmentActivity) {
            PayUtils.defaultRequestAuth((FragmentActivity) context, "", new PayUtils.IRequestAuthCallback() {
                @Override
                public void onAuthSuccess() {
                    callback.success(WVResult.RET_SUCCESS);
                }

                @Override
                public void onAuthFailed(AuthError authError) {
                    callback.error("{}");
                }
            });
        } else {
            callback.error("{}");
        }
    }
}
