/*
 * Stand-in for the ACCS push SDK (outside code): the static facade. There is no ACCS server here: the
 * app key and mode are kept, binding succeeds (200) when an app key is set, and sent data is
 * acknowledged to the bound receiver.
 */
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

public class ACCSManager {
    private static final String TAG = "ACCSManager";
    private static String sAppKey;
    private static int sMode;
    private static IAppReceiver sReceiver;

    public static void setAppkey(Context context, String appKey, int mode) {
        sAppKey = appKey;
        sMode = mode;
    }

    public static void setMode(Context context, int mode) {
        sMode = mode;
    }

    public static void bindApp(Context context, String appKey, String ttid, IAppReceiver receiver) {
        if (appKey != null && appKey.length() > 0) {
            sAppKey = appKey;
        }
        sReceiver = receiver;
        Log.i(TAG, "bindApp appKey=" + sAppKey + " mode=" + sMode + " ttid=" + ttid);
        try {
            receiver.onBindApp(sAppKey != null && sAppKey.length() > 0 ? 200 : 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindUser(Context context, String userId, boolean force) {
        if (sReceiver != null) {
            try {
                sReceiver.onBindUser(userId, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void unbindUser(Context context) {
        if (sReceiver != null) {
            try {
                sReceiver.onUnbindUser(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String sendData(Context context, String userId, String serviceId, byte[] data, String dataId) {
        Log.i(TAG, "sendData service=" + serviceId + " dataId=" + dataId + " bytes=" + (data == null ? 0 : data.length));
        if (sReceiver != null) {
            try {
                sReceiver.onSendData(dataId, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataId;
    }
}
