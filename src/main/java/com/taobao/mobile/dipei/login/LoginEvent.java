/*
 * EventBus event naming the login action that occurred; LoginAutoImpl posts it with
 * NOTIFY_LOGIN_SUCCESS or NOTIFY_LOGOUT from handleMessage, and toString prints only that action.
 */
package com.taobao.mobile.dipei.login;

import com.taobao.selvodor.SelvodorEvent;
import com.taobao.login4android.broadcast.LoginAction;

public class LoginEvent extends SelvodorEvent{
    protected LoginAction loginAction;
    public LoginEvent(LoginAction loginAction) {
        this.loginAction = loginAction;
    }

    public LoginEvent(LoginAction loginAction, String id){
        this.loginAction = loginAction;
    }

    public LoginAction getLoginAction() {
        return loginAction;
    }

    public void setLoginAction(LoginAction loginAction) {
        this.loginAction = loginAction;
    }

    @Override
    public String toString() {
        return "LoginEvent{" +
                "loginAction=" + loginAction +
                '}';
    }
}
