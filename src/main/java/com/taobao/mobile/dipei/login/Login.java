/*
 * Process-wide facade over LoginAutoImpl. Each method fetches the LoginAutoImpl singleton with the
 * application context and forwards the call, so state lives in that singleton and the login
 * library behind it. Logout adds local cleanup: after the library logout it clears the unsigned
 * count and doctor info, then broadcasts BROADCAST_USER_LOGOUT inside the app.
 */
package com.taobao.mobile.dipei.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.storage.DoctorStorage;
import com.taobao.selvodor.storage.UnsignedCountStorage;

class Login {
    /**
     * Action of the local broadcast sent by setWeedOut; receivers must register through
     * LocalBroadcastManager to see it.
     */
    public static String BROADCAST_USER_LOGOUT = "com.taobao.mobile.login.USER_LOGOUT";
    private static Login login;

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each create one.
     */
    public static synchronized Login getInstance() {
        if (login == null) {
            login = new Login();
        }
        return login;
    }

    // 登录
    synchronized protected String login(android.os.Handler handler) {
        // Synchronized on this Login instance together with autologin, so login and autologin
        // calls from different threads run one at a time.
        return LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).login(handler);
    }

    // 未签名自动登录
    synchronized protected String autologin(android.os.Handler handler) {
        return LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).autologin(handler);
    }

    // 获取旧用户昵称
    protected String getOldNick() {
        return LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).getOldNick();
    }

    protected String getHeadUrl(){
        return LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).getHeadUrl();
    }
    // 获取session
    protected String getSid() {
        return LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).getSid();
    }

    protected void setSid(String mysid) {
        LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).setSid(mysid);
    }

    // 获取用户昵称
    protected String getNick() {
        return LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).getNick();
    }

    // 获取用户名
    protected String getUserName() {
        return LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).getUserName();
    }

    // 获取用户ID
    protected String getUserId() {
        return LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).getUserId();
    }

    protected void setUserId(String userid) {
        LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).setUserId(userid);
    }

    // 添加监听
    protected void addLoadedListener(android.os.Handler handler) {
        LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).addLoadedListener(handler);
    }

    // 删除监听
    protected void deleteLoadedListener(android.os.Handler handler) {
        LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext())
                .deleteLoadedListener(handler);
    }

    // 注销
    protected void setWeedOut(Context activity) {
        // Library logout runs first, then both local stores are cleared, and the broadcast is sent
        // only after that cleanup.
        LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).setWeedOut(activity);
        UnsignedCountStorage.getInstance().clearCount();
        DoctorStorage.getInstance().clearInfo();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BROADCAST_USER_LOGOUT));
    }

    // ecode
    protected String getEcode() {
        return LoginAutoImpl.getInstance(GlobalConfig.getApplication().getApplicationContext()).getEcode();
    }
}
