/*
 * Stand-in for the Agoo push SDK (outside code). There is no Agoo server here: registration derives
 * the device token from the device (ANDROID_ID), the app (package) and the app key, and keeps it with
 * the alias in the "agoo_stand_in" preferences. Messages reach the app through the service named by
 * setAgooMsgReceiveService (see TaobaoBaseIntentService).
 */
package com.taobao.agoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TaobaoRegister {
    private static final String TAG = "TaobaoRegister";
    private static final String PREFS = "agoo_stand_in";
    private static int sEnv;
    private static String sReceiveService;
    private static volatile boolean sRegistered;
    private static SharedPreferences sPrefs;

    public static void setEnv(Context context, int env) {
        sEnv = env;
    }

    public static void setAgooMsgReceiveService(String className) {
        sReceiveService = className;
    }

    public static void register(Context context, String tag, String appKey, String appSecret, String ttid, final IRegister callback) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String token;
        final boolean ok = !TextUtils.isEmpty(appKey);
        if (ok) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = androidId + "|" + context.getPackageName() + "|" + appKey + "|" + sEnv;
            token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            sPrefs.edit().putString("deviceToken", token).apply();
            sRegistered = true;
        } else {
            token = null;
        }
        Log.i(TAG, "register tag=" + tag + " ttid=" + ttid + " service=" + sReceiveService + " ok=" + ok);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        callback.onSuccess(token);
                    } else {
                        callback.onFailure("-1", "appKey is empty");
                    }
                }
            });
        }
    }

    public static boolean isRegisterSuccess() {
        return sRegistered;
    }

    public static void setAlias(Context context, String alias, ICallback callback) {
        if (!sRegistered) {
            callback.onFailure("-2", "device not registered");
            return;
        }
        sPrefs.edit().putString("alias", alias).apply();
        callback.onSuccess();
    }

    public static void removeAlias(Context context, ICallback callback) {
        if (!sRegistered) {
            callback.onFailure("-2", "device not registered");
            return;
        }
        sPrefs.edit().remove("alias").apply();
        callback.onSuccess();
    }

    /** Reports a message's click to Agoo; here it is logged. */
    public static void clickMessage(Context context, String msgId, String extData) {
        Log.i(TAG, "clickMessage id=" + msgId + " ext=" + extData);
    }

    /** Reports a message's dismissal to Agoo; here it is logged. */
    public static void dismissMessage(Context context, String msgId, String extData) {
        Log.i(TAG, "dismissMessage id=" + msgId + " ext=" + extData);
    }
}
