/*
 * Static wrappers around the ACCS client and agoo TaobaoRegister for binding the app, binding or
 * unbinding a user, and watching connection state. User binding has two steps: an alias is set or
 * removed through TaobaoRegister with a callback that only logs, then the ACCS client binds or
 * unbinds the user itself. The client tagged "default" is the one AccsRegister.register
 * initialises. Most methods catch and print exceptions instead of throwing; bindApp is the one
 * that lets them reach the caller.
 */
package com.briretec.client.accs;

import com.briretec.client.accs.callback.IAccsStateCallback;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.diandian.util.AHLog;

/**
 * Accs helper.
 */
public class AccsHelper {
    private static final String TAG = "AccsHelper";

    /**
     * Bind App with ttid,AHAccsReceiver()
     * @throws Exception if the accs client fails to bind.
     */
    public static void bindApp(String ttid, final AHAccsReceiver appReceiver) throws Exception {
        // No try here, unlike the other helpers, so a bind failure reaches the caller as the
        // declared Exception.
        ACCSClient.getAccsClient().bindApp(ttid, appReceiver);
    }

    /**
     * Accs client is connected.
     */
    public static boolean isAccsConnected() {
        try {
            // Any exception, for example when the "default" client cannot be obtained, ends in the
            // false below, so false means either disconnected or unknown.
            return ACCSClient.getAccsClient("default").isAccsConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Use to bind uid.
     */
    public static void bindUser(final String userId) {
        try {
            // The alias result arrives later through ICallback and is only logged; the bindUser
            // call below runs at once without waiting for it.
            TaobaoRegister.setAlias(GlobalClientInfo.getContext(), userId, new ICallback() {
                @Override
                public void onSuccess() {
                    AHLog.Logi(TAG, "bindUser: userid = " + userId);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    AHLog.Loge(TAG, "bindUser fail, errDesc:" + errorMsg + " errorCode:" + errorCode);
                }
            });
            // If setAlias throws, this bind is skipped, because both calls share one try block.
            ACCSClient.getAccsClient().bindUser(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UnBind userId.
     */
    public static void unBindUser() {
        try {
            AHLog.Logi(TAG, "unBindUser");
            // Mirrors bindUser: alias removal is reported asynchronously and only logged, then the
            // client unbinds right away.
            TaobaoRegister.removeAlias(GlobalClientInfo.getContext(), new ICallback() {
                @Override
                public void onSuccess() {
                    AHLog.Logi(TAG, "bindUser: unBindUser ");
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    AHLog.Loge(TAG, "bindUser fail, errorMsg:" + errorMsg + " errorCode:" + errorCode);
                }
            });
            ACCSClient.getAccsClient().unbindUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Register in ACCS is success or not.
     */
    public static boolean isRegisterSuccess() {
        // Not wrapped in a try, so whatever TaobaoRegister throws reaches the caller.
        return TaobaoRegister.isRegisterSuccess();
    }

    /**
     * Listener to accs connected status.
     */
    public static void registerConnectStateListener(final IAccsStateCallback callback) {
        try {
            // The callback is optional; with null, connection changes are still logged but go
            // nowhere else.
            ACCSClient.getAccsClient("default").registerConnectStateListener(new AccsConnectStateListener() {
                @Override
                public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
                    AHLog.Logi(TAG, "onConnected,connectInfo = " + connectInfo.toString());
                    if (callback != null) {
                        callback.onConnected(connectInfo);
                    }
                }

                @Override
                public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
                    AHLog.Logi(TAG, "onDisconnected,connectInfo = " + connectInfo.toString());
                    if (callback != null) {
                        callback.onDisconnected(connectInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
