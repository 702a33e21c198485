/*
 * Performs the ACCS setup from an AHAccsConfig: it sets the app key and environment, initialises
 * an ACCS client tagged "default", starts agoo device registration and binds the app with a new
 * AHAccsReceiver so bind events reach AHAccsListenerMgr. The registration result arrives
 * asynchronously through the optional IAccsRegisterCallback, and an exception thrown during setup
 * is passed to the same callback's onFailure.
 */
package com.briretec.client.accs;

import android.content.Context;

import com.briretec.client.accs.callback.IAccsRegisterCallback;
import com.briretec.client.accs.model.AHAccsConfig;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.diandian.util.AHLog;

/**
 * Register in accs service.
 */
public class AccsRegister {

    /**
     * Register in accs service, return call back on success or failure.
     * @param config  your accs config.
     * @param callback return call back .
     */
    public static void register(final Context context, final AHAccsConfig config, final IAccsRegisterCallback callback) {
        try {
            // A config missing appkey or ttid stops setup with only a log line and the callback is
            // not told. A null config throws inside the try and so reaches the catch below.
            if (config.isEmpty()) {
                AHLog.Loge("AccsRegister", "AHAccsConfig can not be null");
                return;
            }
            ACCSManager.setAppkey(context, config.getAppkey(), 0);
            TaobaoRegister.setEnv(context,config.getEnv());
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setAppKey(config.getAppkey()).setConfigEnv(config.getEnv()).setTag("default");
            // The client must be initialised with tag "default" before register and bindApp use
            // it, and AccsHelper looks it up by the same tag.
            ACCSClient.init(context, builder.build());
            // Device registration completes later through IRegister; the bindApp below runs
            // immediately without waiting for its result.
            TaobaoRegister.register(context, "default", config.getAppkey(), config.getAppSecret(), config.getTtid(), new IRegister() {
                @Override
                public void onSuccess(String deviceToken) {
                    AHLog.Logi("AccsRegister", "onSuccess,deviceToken =" + deviceToken);
                    if (callback != null) {
                        callback.onSuccess(deviceToken);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    AHLog.Loge("AccsRegister", "onFailure,errorCode =" + errorCode + "errorMsg=" + errorMsg);
                    if (callback != null) {
                        callback.onFailure(errorCode, errorMsg);
                    }
                }
            });
            ACCSClient.getAccsClient().bindApp(config.getTtid(), new AHAccsReceiver());
        } catch (Exception e) {
            AHLog.Loge("AccsRegister", e.getMessage());
            e.printStackTrace();
            // The exception's simple class name becomes the error code, so for example an
            // IllegalStateException is reported as errorCode "IllegalStateException".
            if (callback != null) {
                callback.onFailure(e.getClass().getSimpleName(), e.getMessage());
            }
        }
    }
}
