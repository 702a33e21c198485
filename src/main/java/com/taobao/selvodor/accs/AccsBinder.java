/*
 * Connects the app to the ACCS push channel and to vendor push services, then binds the logged-in
 * user once the app bind succeeds. A bind call sets the ACCS mode and app key for the current
 * environment, binds the app with a receiver, and registers Xiaomi and Huawei push, plus OPPO and
 * Vivo in the map-based form. The receiver answers ACCS service lookups from a shared static map
 * of service id to class name. On a successful app bind it schedules the user bind on the main
 * thread and posts a ready event.
 */
package com.taobao.selvodor.accs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mellazo.user.TaobaoIntentService;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.utils.Utils;
import com.taobao.tao.log.TLog;
import com.vivo.push.PushClient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class AccsBinder {
    public static final String AGOO_SEND_SERVICE_ID = "agooSend";
    private static final String TAG = "AccsBinder";
    public static final String MOTU_TLOG_SERVICE_ID = "motu-remote";

    /**
     * Shared with the receiver, whose getAllServices returns this map itself, so entries added
     * later are visible to ACCS lookups.
     */
    private static HashMap<String, String> SERVICES = new HashMap<String, String>();

    static {
        SERVICES.put(MOTU_TLOG_SERVICE_ID,
                "com.taobao.selvodor.service.DebugLogAccsService");
    }

    public static void addService(String id, String clazz) {
       // Only the first class registered for an id is kept; later calls for the same id, including
       // the preset debug-log id, are ignored.
       if(SERVICES.get(id) == null){
           SERVICES.put(id, clazz);
       }
    }

    public static void bind(Context context, String appkey, String xiaomiId, String xiaomiKey) {
        // prepare must run before bindApp so that the mode and app key are set when the app binds.
        prepare(context, appkey);
        bindApp(context, appkey);

        //注册小米推送
        MiPushRegistar.register(context, xiaomiId, xiaomiKey);
        HuaWeiRegister.register(GlobalConfig.getApplication());

    }

    public static void bind(Context context, String appkey, Map<String, String> accsMap) {
        prepare(context, appkey);
        bindApp(context, appkey);

        // Missing map entries yield null ids and keys, which are passed on to the vendor registers
        // unchanged.
        String xiaomiId = accsMap.get("accsXiaomiId");
        String xiaomiKey = accsMap.get("accsXiaomiKey");
        //注册小米推送
        MiPushRegistar.register(context, xiaomiId, xiaomiKey);
        Log.d(TAG, "bind xiaomi done");
        TLog.logi(TAG, "bind xiaomi done xiaomiID: " + xiaomiId);
        HuaWeiRegister.register(GlobalConfig.getApplication());
        Log.d(TAG, "bind huawei done");
        TLog.logi(TAG, "bind huawei done");
        String oppoAppKey = accsMap.get("accsOppoAppKey");
        String oppoAppSecret = accsMap.get("accsOppoAppSecret");
        OppoRegister.register(context, oppoAppKey, oppoAppSecret);
        Log.d(TAG, "bind OPPO done "+ "oppoAppKey:" + oppoAppKey);
        TLog.logi(TAG, "bind OPPO done");
        // Only the Vivo step is guarded, so an exception from the earlier vendor registers reaches
        // the caller, while a Vivo failure is printed and ignored.
        try {
            VivoRegister.register(context);
            Log.d(TAG, "bind Vivo done vivoPushSupport:"+PushClient.getInstance(context).isSupport());
            TLog.logi(TAG, "bind Vivo done");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void prepare(Context context, String appkey) {
        TLog.logi(TAG, "accs env=" + GlobalConfig.APP_ENVIRONMENT);
        // Each environment uses one number for both the mode and the app key call: DAILY uses 2,
        // PREVIEW uses 1, and anything else uses 0.
        switch (GlobalConfig.APP_ENVIRONMENT) {
            case DAILY:
                ACCSManager.setMode(context, 2);
                ACCSManager.setAppkey(context, appkey, 2);
                break;
            case PREVIEW:
                ACCSManager.setMode(context, 1);
                ACCSManager.setAppkey(context, appkey, 1);
                break;
            default:
                ACCSManager.setMode(context, 0);
                ACCSManager.setAppkey(context, appkey, 0);
                break;
        }
    }

    private static void bindApp(Context context, String appkey) {
        TLog.logi(TAG, "bindApp start");
        try {
            // If binding throws SecurityException, the exception is logged and swallowed, and the
            // intent service is then never set as the message receiver.
            ACCSManager.bindApp(context, appkey, "", new ACCSReceiver());
            TaobaoRegister.setAgooMsgReceiveService(TaobaoIntentService.class.getName());
        } catch (SecurityException e) {
            TLog.loge(TAG, "accs bind app security exception" + e.toString());
        }
    }

    public static void bindUser(final Context context) {
        String procName = Utils.getProcessName(context);
        TLog.logi(TAG, "bindUser, procName = " + procName);
        // Runs when the process name is unknown or lacks ":channel"; for example "app" binds the
        // user and "app:channel" does not.
        if (TextUtils.isEmpty(procName) || !procName.contains(":channel")) {//在channel进程里面不绑定用户
            if (UserInfo.getInstance().isLogin()) {
                final String userId = UserInfo.getInstance().getUserId();
                TLog.logi(TAG, "bindUser userId=" + userId);
                // Binds only when the user is logged in and the id is non-null; force is passed as
                // true.
                if (userId != null) {
                    ACCSManager.bindUser(context, userId, true);
                }
            } else {
                TLog.logi(TAG, "bindUser no login");
            }
        }else{
            TLog.logi(TAG, "accs channel process, returned");
        }


    }

    private static class ACCSReceiver implements IAppReceiver {
        private static final String TAG = "AccsBinder_ACCSReceiver";


        @Override
        public void onData(String userId, String dataId, byte[] bytes) {
            TLog.logi(TAG, String.format("onData:userId %s,dataId %s", userId, dataId));
            return;
        }

        @Override
        public void onBindApp(int errorCode) {
            // Only code 200 counts as success; any other code is just logged, and no user bind is
            // attempted.
            if (errorCode == 200) {
                TLog.logi(TAG, "bindApp success, begin to bind user async.");
                // Waits 2000 ms on the main thread before binding the user, using the application
                // from GlobalConfig rather than a passed context.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccsBinder.bindUser(GlobalConfig.getApplication());
                    }
                }, 2000);

                // ACCS 已经就绪
                EventBus.getDefault().post(new ACCSEvent(0));
            }
            TLog.logi(TAG, String.format("onBindApp:errorCode %d", errorCode));
            return;
        }

        @Override
        public void onUnbindApp(int errorCode) {
            TLog.logi(TAG, String.format("onUnbindApp:errorCode %d", errorCode));
            return;
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            TLog.logi(TAG, String.format("onBindUser:userId %s,errorCode %d", userId, errorCode));
            return;
        }

        @Override
        public void onUnbindUser(int errorCode) {
            TLog.logi(TAG, String.format("onUnbindUser:errorCode %d", errorCode));
            return;
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
            TLog.logi(TAG, String.format("onSendData:dataId %s,errorCode %d", dataId, errorCode));
            return;
        }

        @Override
        public String getService(String serviceId) {
            // Returns null for an id that was never added.
            return SERVICES.get(serviceId);
        }

        @Override
        public Map<String, String> getAllServices() {
            return SERVICES;
        }
    }
}
