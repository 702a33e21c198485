/*
 * Event wrapping a login action and an optional session id sid. The action can be replaced after
 * construction. toString reports only the action, so sid is left out of its text.
 */
package com.taobao.selvodor.eventBus;

import com.taobao.login4android.broadcast.LoginAction;

public class LoginEvent {
    private String sid;
    protected LoginAction loginAction;

    /**
     * Leaves sid null until setSid is called.
     */
    public LoginEvent(LoginAction loginAction) {
        this.loginAction = loginAction;
    }

    public LoginEvent(LoginAction loginAction, String sid) {
        this.loginAction = loginAction;
        this.sid = sid;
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

    /**
     * Holds the sid given to the constructor or stored by setSid.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
