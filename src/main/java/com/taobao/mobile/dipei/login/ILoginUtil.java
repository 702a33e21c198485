/*
 * Declares the login operations callers use: starting login or auto login with a Handler that
 * receives results, reading and setting session and user fields, logout, login state, and
 * registering or removing result handlers.
 */
package com.taobao.mobile.dipei.login;

import android.content.Context;
import android.os.Handler;

import com.taobao.diandian.util.SafeHandler;

public interface ILoginUtil {
    void autoLogin();
    void clear();
    String getEcode();
    String getHeadUrl();
    String getNick();
    String getUserId();
    String getUserName();
    String getSid();
    void setUserId(String userId);
    void setSid(String sid);
    void setWeedOut(Context context);
    String login(Handler handler);
    String autologin(Handler handler);
    void reLogin();
    void reLogin(boolean login);
    boolean loginState();
    void setLoginState(boolean isLogin);
    void addLoadedListener(Handler hanler);
    void deleteLoadedListener(Handler hanler);
    SafeHandler getSafeHandler();
}
