/*
 * Sets up push for the app. It registers a notification-click listener, then registers the device
 * with the push channel using the app key, ttid and an environment flag. On successful
 * registration it saves the device token to preferences, where getDeviceToken reads it, installs
 * an ACCS listener, and binds a logged-in user to the device. That listener binds the user again
 * each time the app binds.
 */
package com.briretec.inspect.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.briretec.client.AHPushLog;
import com.briretec.client.PushConstant;
import com.briretec.client.accs.AHAccsListenerMgr;
import com.briretec.client.accs.AccsHelper;
import com.briretec.client.accs.callback.ReceiverCallback;
import com.briretec.client.ahpush.AHPushRegister;
import com.briretec.client.callback.INotificationListener;
import com.briretec.client.callback.IPushChannelCallback;
import com.briretec.client.handler.AHPushListenerMgr;
import com.briretec.client.config.provider.UserInfoHelper;
import com.briretec.client.model.PushChannelConfig;
import com.briretec.inspect.boot.AppConfig;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.push.PushIntentHandler;
import com.taobao.diandian.util.AHLog;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.uc.prefs.PreferenceUtils;

/**
 * Android 推送接入
 */

public class PushManager {

    private static final String TAG = "PushManager";
    public static final String PUSH_DEVICE_TOKEN = "push_device_token";

    /**
     * 初始化推送
     */
    public static void initPush(final Application application) {
        AHPushLog.setIsPrintPushLog(true);
        //接入AHPush
        String appKey = GetAppKeyFromSecurity.getAppKey(0);
        String ttid = AppConfig.getTtid();
        // A biz env of "pre" or "pre_dev" gives 1, and any other value, including null, gives 0.
        final int env = (TextUtils.equals(AppConfig.getBizEnv(), "pre") || TextUtils.equals(AppConfig.getBizEnv(), "pre_dev")) ? 1 : 0;
        final PushChannelConfig config = new PushChannelConfig.Builder().build(appKey, ttid, env);
        // A tap on a push notification opens the page the message names, as the older push handler did.
        AHPushListenerMgr.getInstance().registerListener(new INotificationListener() {
            @Override
            public void onNoticationClicked(Context context, Intent intent) {
                PushIntentHandler.handlePushNotificationClick(context, intent);
            }

            @Override
            public void onNoticationDismiss(String messageId) {
            }
        });
        try {
            AHPushRegister.register(application, config, new IPushChannelCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    // The token is stored first so getDeviceToken can return it. Until a
                    // registration succeeds, getDeviceToken yields its empty-string default.
                    PreferenceUtils.putStringValue(PUSH_DEVICE_TOKEN, deviceToken);
                    // The ACCS listener is added only after registration succeeds, so no rebind is
                    // scheduled when registration fails.
                    registerListener();
                    // The user is bound only when a login token and a non-empty user id both
                    // exist, and the id that gets bound comes from UserInfoHelper, not from
                    // LoginManager.
                    if (LoginManager.getInstance().hasLoginToken() && !TextUtils.isEmpty(LoginManager.getInstance().getUserId())) {
                        AccsHelper.bindUser(UserInfoHelper.getUserId());
                    }
                    AHLog.Logd(TAG, "onSuccess token: " + deviceToken);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    AHLog.Logd(TAG, "onFailure errorMsg: " + errorMessage);
                }

                @Override
                public void onChannelCallback(PushConstant.channel channel) {

                }
            });
        } catch (Exception e) {

        }
    }

    public static String getDeviceToken() {
        // Returns an empty string, not null, when no token has been saved.
        return PreferenceUtils.getStringValue(PUSH_DEVICE_TOKEN, "");
    }

    private static void registerListener() {
        AHAccsListenerMgr.getInstance().registerListener(new ReceiverCallback() {
            @Override
            public void onBindApp(int errorCode) {
                super.onBindApp(errorCode);
                // The rebind is posted to the main looper with a 2000 ms delay and runs whatever
                // errorCode onBindApp received.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccsHelper.bindUser(UserInfoHelper.getUserId());
                    }
                }, 2000);
            }
        });
    }

}
