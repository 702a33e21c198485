/* Stand-in for Agoo's Oppo channel (outside code): registers with Heytap push where it is supported and reports the id to Agoo. */
package org.android.agoo.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import org.android.agoo.assist.AssistManager;

/**
 * Reports the register id to Agoo only when the Heytap callback gives code 0; the other four
 * callbacks do nothing.
 */
public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        HeytapPushManager.init(context, false);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || !HeytapPushManager.isSupportPush()) {
            return;
        }
        HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int code, String registerId) {
                if (code == 0) {
                    AssistManager.reportToken(registerId);
                }
            }

            @Override
            public void onUnRegister(int code) {
            }

            @Override
            public void onSetPushTime(int code, String result) {
            }

            @Override
            public void onGetPushStatus(int code, int status) {
            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
            }
        });
    }
}
