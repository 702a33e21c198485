/*
 * Starts push setup by registering ACCS from the supplied config and pointing the Agoo
 * message-receive service at TaobaoIntentService. It then gives AssistManager a callback with one
 * hook per phone vendor. Each hook reports its channel through IPushChannelCallback, fills empty
 * identifiers from PushChannelConfig, and registers with that vendor's push SDK only when the
 * needed values are present. Tokens returned by the vendor SDKs are passed on through
 * AssistManager.reportToken. The anonymous callback captures callback and ahPushChannelConfig and
 * reads them whenever AssistManager invokes a hook.
 */
package com.briretec.client.ahpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.briretec.client.AHPushLog;
import com.briretec.client.PushConstant;
import com.briretec.client.accs.AccsRegister;
import com.briretec.client.accs.model.AHAccsConfig;
import com.briretec.client.callback.IPushChannelCallback;
import com.briretec.client.model.PushChannelConfig;
import com.mellazo.user.TaobaoIntentService;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.meizu.cloud.pushsdk.PushManager;
import com.taobao.agoo.TaobaoRegister;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.android.agoo.assist.AssistManager;
import org.android.agoo.assist.RegisterCallback;

public class AHPushRegister {

    private static final String TAG = "AHPushRegister";


    /**
     * Nothing is caught here, so if a call below throws, for example ACCS registration, the later
     * steps (Agoo service and vendor hooks) are never set up.
     */
    public static void register(Context context, final PushChannelConfig ahPushChannelConfig, final IPushChannelCallback callback) throws Exception {
        AHPushLog.i(TAG, "register start");

        AHAccsConfig ahAccsConfig = new AHAccsConfig(ahPushChannelConfig.getAppkey(),
                ahPushChannelConfig.getTtid(), ahPushChannelConfig.getAppSecret(), ahPushChannelConfig.getEnv());
        // The same callback object is shared by ACCS registration and by every vendor hook below.
        AccsRegister.register(context, ahAccsConfig, callback);
        TaobaoRegister.setAgooMsgReceiveService(TaobaoIntentService.class.getName());
        AssistManager.register(context, new RegisterCallback() {
            @Override
            public final void onRegisterXiaomi(Context context, String appId, String appKey) {
                // The channel is reported before any values are checked, so the callback fires
                // even when registration is then skipped.
                callback.onChannelCallback(PushConstant.channel.xiaomi);
                if (TextUtils.isEmpty(appId)) {
                    appId = ahPushChannelConfig.getmXmAppId();
                }
                if (TextUtils.isEmpty(appKey)) {
                    appKey = ahPushChannelConfig.getmXmAppKey();
                }
                AHPushLog.i(TAG, "onRegisterXiaomi:appId:" + appId + " appKey:" + appKey);
                // Both values must be non-empty after the fallbacks; otherwise no Xiaomi
                // registration happens.
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                    MiPushClient.registerPush(context, appId, appKey);
                }
            }

            @Override
            public final void onRegisterHuawei(Context context, String appId) {
                callback.onChannelCallback(PushConstant.channel.huawei);
                if (TextUtils.isEmpty(appId)) {
                    appId = ahPushChannelConfig.getmHwAppId();
                }
                AHPushLog.i(TAG, "onRegisterHuawei:" + appId);
                if (!TextUtils.isEmpty(appId)) {
                    try {
                        // getToken runs synchronously on whatever thread invokes this hook, and
                        // its token goes to AssistManager unchanged.
                        String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                        AssistManager.reportToken(token);
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void onRegisterOppo(Context context, String appKey, String appSecret) {
                callback.onChannelCallback(PushConstant.channel.oppo);
                // The second argument is true only when FLAG_DEBUGGABLE is set in the app's
                // ApplicationInfo.flags.
                HeytapPushManager.init(context, (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


                if (TextUtils.isEmpty(appKey)) {
                    appKey = ahPushChannelConfig.getmOppoAppKey();
                }
                if (TextUtils.isEmpty(appSecret)) {
                    appSecret = ahPushChannelConfig.getmOppoAppSecret();
                }
                AHPushLog.i(TAG, "onRegisterOppo:appKey:" + appKey + " appSecret:" + appSecret);
                // Registration, and with it token reporting, happens only when both key and secret
                // are non-empty; the init call above runs in every case.
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                    HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {

                        //获取SDK注册接口的状态结果
                        @Override
                        public void onRegister(int i, String s) {
                            // Reports the string from the registration result, whatever the code
                            // argument holds.
                            AssistManager.reportToken(s);
                        }

                        @Override
                        public void onUnRegister(int i) {
                        }

                        @Override
                        public void onSetPushTime(int i, String s) {
                        }

                        @Override
                        public void onGetPushStatus(final int code, int status) {
                            AHPushLog.i("OppoRegisteronGetPushStatusi===" + code + ",---i1=" + status);
                        }

                        @Override
                        public void onGetNotificationStatus(final int code, int status) {
                            AHPushLog.i("OppoRegisteronGetNotificationStatusi===" + code + ",---i1=" + status);
                        }
                    });
                }
            }

            @Override
            public final void onRegisterVivo(Context context) {
                callback.onChannelCallback(PushConstant.channel.vivo);
                // Vivo setup continues only when isVivoChannelDisable() returns true; when it
                // returns false the hook stops after reporting the channel.
                if (!ahPushChannelConfig.isVivoChannelDisable()) {
                    return;
                }
                AHPushLog.i(TAG, "onRegisterVivo");
                try {
                    PushClient.getInstance(context).initialize();
                    PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int state) {
                            AHPushLog.i("onRegisterVivoonStateChanged===" + state);
                            // Only state 0 leads to reporting the registration id; other states
                            // are only logged.
                            if (state == 0) {
                                AssistManager.reportToken(PushClient.getInstance(context).getRegId());
                            }
                        }
                    });
                } catch (Throwable t) {
                }
            }

            @Override
            public final void onRegisterFlyme(Context context, String appId, String appKey) {
                AHPushLog.i(TAG, "onRegisterFlyme");
                callback.onChannelCallback(PushConstant.channel.flyme);
                if (TextUtils.isEmpty(appId)) {
                    appId = ahPushChannelConfig.getmXmAppId();
                }
                if (TextUtils.isEmpty(appKey)) {
                    appKey = ahPushChannelConfig.getmMzAppKey();
                }
                // PushManager.register is called only when both values are non-empty after the
                // fallbacks.
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appId)) {
                    PushManager.register(context, appId, appKey);
                }

            }
        });

    }
}
