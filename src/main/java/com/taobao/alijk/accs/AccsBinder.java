/*
 * Binds the application to the ACCS push channel, then binds the logged-in user. bind first sets
 * the ACCS mode from the app environment and then binds the app with an ACCSReceiver. When that
 * receiver reports a 200 result, it binds the current user and posts an ACCSEvent on the default
 * EventBus. The static SERVICES map is seeded with one entry and can be extended through
 * addService; the receiver returns it when ACCS asks which class handles a service id.
 */
package com.taobao.alijk.accs;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.alijk.GlobalConfig;
import com.taobao.alijk.model.UserInfo;
import com.taobao.alijk.utils.Utils;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AccsBinder {

    private static final String TAG = "AccsBinder";

    public static final String MOTU_TLOG_SERVICE_ID = "motu-remote";

    /**
     * Maps an ACCS service id to the class name that handles it. The same map is read by
     * addService and by every ACCSReceiver.
     */
    private static HashMap<String, String> SERVICES = new HashMap<String, String>();

    static {
        SERVICES.put(MOTU_TLOG_SERVICE_ID, "com.taobao.alijk.service.DebugLogAccsService");

    }



    /**
     * The first registration for an id wins. If svcName already maps to a class, such as the
     * seeded motu-remote entry, the call is ignored rather than replacing it.
     */
    public static void addService(String svcName, String svcClsName){
        String clsName = SERVICES.get(svcName);
        if(clsName == null){
            SERVICES.put(svcName, svcClsName);
        }
    }

    /**
     * bind app&user; the user is bound once the app bind succeeds
     */
    public static void bind(Context context, String appkey){
        // The mode must be set before bindApp, so the bind runs against the environment chosen in
        // prepare.
        prepare(context);
        bindApp(context, appkey);
    }

    private static void prepare(Context context){
        TLog.logi(TAG, "accs env=" + GlobalConfig.APP_ENVIRONMENT);
        // Only DAILY and PREVIEW get their own modes; every other environment value falls to mode
        // 3.
        switch (GlobalConfig.APP_ENVIRONMENT) {
            case DAILY:
                ACCSManager.setMode(context, 1);
                break;
            case PREVIEW:
                ACCSManager.setMode(context, 2);
                break;
            default:
                ACCSManager.setMode(context, 3);
                break;
        }
    }

    private static void bindApp(Context context, String appKey){
        String ttid = "";
        TLog.logi(TAG, "bindApp start");
        // A SecurityException is only logged and not rethrown, so bind returns normally even when
        // the app was not bound.
        try {
            ACCSManager.bindApp(context, appKey, ttid, new ACCSReceiver());
        }catch (SecurityException e){
            TLog.loge(TAG, "accs bind app security exception" + e.toString());
        }
    }

    private static void bindUser(Context context){
        String procName = Utils.getProcessName(context);
        TLog.logi(TAG, "bindUser, procName = " + procName);
        // The user is not bound in a process whose name contains ":channel", for example
        // "pkg:channel". A null or empty name passes this check and continues.
        if (!TextUtils.isEmpty(procName) && procName.contains(":channel")){
            TLog.logi(TAG, "accs channel process, returned");
            return;
        }
        if (UserInfo.getInstance().isLogin()) {
            String userId = UserInfo.getInstance().getUserId();
            TLog.logi(TAG, "bindUser userId=" + userId);
            // Even when logged in, a null user id skips the bind without logging a failure.
            if (userId != null) {
                ACCSManager.bindUser(context, userId, true);
            }
        }else {
            TLog.logi(TAG, "bindUser no login");
        }
    }

    private static class ACCSReceiver implements IAppReceiver {
        private final static String TAG = "AccsBinder_ACCSReceiver";

        @Override
        public void onData(String userId, String dataId, byte[] data) {
            TLog.logi(TAG,
                    String.format("onData:userId %s,dataId %s", userId, dataId));
        }

        @Override
        public void onBindApp(int errorCode) {
            // Only code 200 counts as success and leads to the user bind and the event. Any other
            // code is only logged below.
            if (errorCode == 200) {
                TLog.logi(TAG, "bindApp success");
                // The receiver holds no Context of its own, so it takes the application Context
                // from GlobalConfig.
                bindUser(GlobalConfig.getApplication());
                EventBus.getDefault().post(new ACCSEvent(0));
            }
            TLog.logi(TAG, String.format("onBindApp:errorCode %d", errorCode));
        }

        @Override
        public void onUnbindApp(int errorCode) {
            TLog.logi(TAG, String.format("onUnbindApp:errorCode %d", errorCode));
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            TLog.logi(TAG,
                    String.format("onBindUser:userId %s,errorCode %d", userId, errorCode));
        }

        @Override
        public void onUnbindUser(int errorCode) {
            TLog.logi(TAG, String.format("onUnbindUser:errorCode %d", errorCode));
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
            TLog.logi(TAG, String.format("onSendData:dataId %s,errorCode %d", dataId, errorCode));
        }

        @Override
        public String getService(String serviceId) {
            return SERVICES.get(serviceId);
        }

        @Override
        public Map<String, String> getAllServices() {
            // The live static map is returned, not a copy, so later addService calls show up in
            // it.
            return SERVICES;
        }

    }

}
