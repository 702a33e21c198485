/*
 * Wraps a shared Login object behind ILoginUtil and adds a per-instance handler and an in-progress
 * flag. The Callback constructor creates a SafeHandler; the login calls use it, and clear()
 * destroys it and unregisters it. reLogin starts a login only once until the flag is reset through
 * setLoginState. The getters, setters and listener methods pass straight through to the shared
 * object.
 */
package com.taobao.mobile.dipei.login;

import android.content.Context;
import android.os.Handler;

import com.taobao.diandian.util.SafeHandler;

public class LoginUtil implements ILoginUtil {
    /**
     * Static, so every LoginUtil shares the one Login fetched when the class is first loaded.
     */
    private static final Login INSTANCE = Login.getInstance();
    /**
     * Set true when reLogin starts a login. In this class only setLoginState sets it back, so a
     * caller must clear it after the login ends, or later reLogin calls do nothing.
     */
    private boolean isLoginFor = false;
    private SafeHandler safeHandler;

    /**
     * Leaves safeHandler null, so both reLogin overloads return at once and clear() does nothing.
     */
    public LoginUtil() {
    }

    public LoginUtil(Handler.Callback callback) {
        safeHandler = new SafeHandler(callback);
    }

    @Override
    public SafeHandler getSafeHandler() {
        return safeHandler;
    }

    @Override
    public void reLogin() {
        if (safeHandler == null) {
            return;
        }
        if (isLoginFor) {// 登录进行中
            return;
        }
        // The flag is set before the call, so a reLogin made while this login is under way is
        // ignored.
        isLoginFor = true;
        INSTANCE.login(safeHandler);
    }

    @Override
    public void reLogin(boolean isAutoLogin) {
        if (safeHandler == null) {
            return;
        }
        if (isLoginFor) {// 登录进行中
            return;
        }
        isLoginFor = true;
        if (!isAutoLogin) { // 显示登录窗口, 正常登录
            INSTANCE.login(safeHandler);
        } else { // 自动登录
            INSTANCE.autologin(safeHandler);
        }
    }

    @Override
    public void clear() {
        // Leaves isLoginFor as it was, so a reused instance may still refuse reLogin.
        if (safeHandler != null) {
            safeHandler.destroy();
            INSTANCE.deleteLoadedListener(safeHandler);
        }
    }

    public boolean loginState() {
        return isLoginFor;
    }

    public void setLoginState(boolean flag) {
        isLoginFor = flag;
    }

    @Override
    public String getHeadUrl() {
        return INSTANCE.getHeadUrl();
    }

    @Override
    public String getSid() {
        return INSTANCE.getSid();
    }

    @Override
    public String getNick() {
        return INSTANCE.getNick();
    }

    @Override
    public String getUserId() {
        return INSTANCE.getUserId();
    }

    @Override
    public String getUserName() {
        return INSTANCE.getUserName();
    }

    @Override
    public void setUserId(String userId) {
        INSTANCE.setUserId(userId);
    }

    @Override
    public void setSid(String sid) {
        INSTANCE.setSid(sid);
    }

    @Override
    public void autoLogin() {
        // Unlike reLogin, this skips the null check and the flag and passes safeHandler as it is.
        INSTANCE.autologin(safeHandler);
    }

    @Override
    public void addLoadedListener(Handler listener) {
        INSTANCE.addLoadedListener(listener);
    }

    @Override
    public void deleteLoadedListener(Handler listener) {
        INSTANCE.deleteLoadedListener(listener);
    }

    @Override
    public void setWeedOut(final Context activity) {
        INSTANCE.setWeedOut(activity);
    }

    @Override
    public String getEcode() {
        return INSTANCE.getEcode();
    }

    @Override
    public String login(Handler handler) {
        return INSTANCE.login(handler);
    }

    @Override
    public String autologin(Handler handler) {
        return INSTANCE.autologin(handler);
    }

    /**
     * String keys and integer notify codes. The codes 0 to 5 are distinct, so a handler can tell
     * the outcomes apart by value.
     */
    public static final class Constants {
        public static final String ECODE = "ecode";
        public static final String NICK = "nick";
        public static final String SID = "sid";
        public static final String USERID = "userid";
        public static final String USERNAME = "username";
        public static final int NOTIFY_LOGINFAILED = 0;
        public static final int NOTIFY_LOGINSUCESS = 1;
        public static final int NOTIFY_WEEDOUT = 2;
        public static final int NOTIFY_LOGINCANCEL = 3;
        public static final int NOTIFY_WEEDOUT_WITHOUTUI = 4;
        public static final int NOTIFY_LOGINOPEN = 5;

        public static final String TOPSESSION = "topSession";
    }

}
