/*
 * Holds push settings in a lazily created singleton and turns login events into ACCS binds and
 * unbinds. After registerEventBus runs, EventBus delivers each LoginEvent to onEvent: a login
 * success binds through AccsBinder, and a logout unbinds the user. The bind uses the app key from
 * the security lookup, together with the vendor settings map when one is set, or otherwise the
 * default Xiaomi id and key.
 */
package com.taobao.selvodor.accs;

import android.util.Log;

import com.taobao.accs.ACCSManager;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.mobile.dipei.login.LoginEvent;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class AccsManager {
    public static final String DEFAULT_XIAOMI_ID = "YOUR_XIAOMI_APP_ID";
    public static final String DEFAULT_XIAOMI_KEY = "YOUR_XIAOMI_APP_KEY";
    private String mXiaomiId;
    private String mXiaomiKey;
    private String mOppoAppKey;
    private String mOppoAppSecret;
    private Map<String,String> accsParaMap;
    public final static String TAG = "AccsManager";

    private static AccsManager sInstance;
    public static AccsManager getInstance(){
        // Double-checked locking: the class lock is taken only while no instance exists yet.
        if(sInstance == null){
            synchronized (AccsManager.class){
                if(sInstance == null){
                   sInstance = new AccsManager();
                }
            }
        }
        return sInstance;
    }

    private AccsManager(){
        TLog.logi(TAG, "init AccsManager");
    }

    public void setXiaomiKey(String xiaomiID, String key) {
        this.mXiaomiId = xiaomiID;
        this.mXiaomiKey = key;
    }

    public void setAccsParaMap(Map<String, String> paraMap){
        accsParaMap = paraMap;
    }

    public void registerEventBus(){
        if(sInstance == null)
            return;

        TLog.logi(TAG, "registerEventBus");
        EventBus.getDefault().register(sInstance);
    }

    public void onEvent(LoginEvent event) {
        TLog.logi(TAG,"AccsManager" + event.getLoginAction());
        Log.d(TAG,"bindACCS onEvent");
        // Login actions other than success and logout are ignored.
        if (LoginAction.NOTIFY_LOGIN_SUCCESS.equals(event.getLoginAction())) {
            bindACCS();
        } else if (LoginAction.NOTIFY_LOGOUT.equals(event.getLoginAction())) {
            unbindACCS();
        }
    }

    public void bindACCS() {
        bindACCS(null);
    }

    public void bindACCS(String processName) {

        TLog.logi(TAG, "bindACCS current process:");

        Log.d(TAG,"bindACCS accsParaMap:"+accsParaMap);

        final String appKey = GetAppKeyFromSecurity.getAppKey(0);

        // With no map set, only the default Xiaomi values are passed, so the shorter bind runs and
        // OPPO and Vivo are not registered.
        if(accsParaMap == null) {
            AccsBinder.bind(GlobalConfig.getApplication(), appKey, DEFAULT_XIAOMI_ID, DEFAULT_XIAOMI_KEY);
        } else {
            AccsBinder.bind(GlobalConfig.getApplication(), appKey, accsParaMap);
        }

    }


    public void unbindACCS() {
        TLog.logi(TAG, "AccsManager unbindACCS");
        Log.d(TAG,"unbindACCS ");
        // Only a user unbind is requested here; no app unbind call is made.
        ACCSManager.unbindUser(GlobalConfig.getApplication());
    }
}
