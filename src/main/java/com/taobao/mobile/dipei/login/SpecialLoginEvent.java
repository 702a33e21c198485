/*
 * Passes the login action and id to the parent event and keeps the runnable as given, with no null
 * check.
 */
package com.taobao.mobile.dipei.login;

import com.taobao.login4android.broadcast.LoginAction;

/**
 * 登录事件，附带收到事件后要执行的任务
 */
public class SpecialLoginEvent extends LoginEvent {
    public final Runnable runnable;

    public SpecialLoginEvent(LoginAction loginAction, String id, Runnable runnable) {
        super(loginAction, id);
        this.runnable = runnable;
    }
}
