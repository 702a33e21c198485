/*
 * Drives ACCS binding from login state through one lazily created instance. After
 * registerEventBus, a login-success LoginEvent binds the app and user through AccsBinder, and a
 * logout unbinds only the user. bindACCS and unbindACCS can also be called directly.
 */
package com.taobao.alijk.accs;

import com.taobao.accs.ACCSManager;
import com.taobao.alijk.GlobalConfig;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.mobile.dipei.login.LoginEvent;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

public class AccsManager{

    public static final String TAG = "AccsManager";

    private static AccsManager sInstance;

    /**
     * Lazy creation with double-checked locking: the lock is taken only while no instance exists
     * yet.
     */
    public static AccsManager getInstance() {
        if(sInstance == null){
            synchronized(AccsManager.class){
                if(sInstance == null) {
                    sInstance = new AccsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * registers the instance on the EventBus so that login events bind or unbind ACCS
     */
    public void registerEventBus(){
        // Registers only after getInstance has created the instance. EventBus then delivers each
        // posted LoginEvent to onEvent, which it finds by method name.
        if(sInstance != null){
            TLog.logi(TAG, "registerEventBus");
            EventBus.getDefault().register(sInstance);
        }
    }


    private AccsManager(){
        TLog.logi(TAG, "init AccsManager");
    }

    public void onEvent(LoginEvent event){
        TLog.logi(TAG, "AccsManager"+event.getLoginAction());
        // Any login action other than success or logout is logged and otherwise ignored.
        if (LoginAction.NOTIFY_LOGIN_SUCCESS.equals(event.getLoginAction())) {
            bindACCS();
        } else if(LoginAction.NOTIFY_LOGOUT.equals(event.getLoginAction())) {
            unbindACCS();
        }
    }

    public void bindACCS(){
        bindACCS(null);
    }

    public void bindACCS(String channel){
        TLog.logi(TAG, "bindACCS current process:");
        String appKey2 = GetAppKeyFromSecurity.getAppKey(0);
        AccsBinder.bind(GlobalConfig.getApplication(), appKey2);
    }

    public void unbindACCS(){
        TLog.logi(TAG, "AccsManager unbindACCS");
        // Only the user is unbound; the app binding made in bindACCS is left in place.
        ACCSManager.unbindUser(GlobalConfig.getApplication());
    }

}
