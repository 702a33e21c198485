/* Stand-in for the login4android sign-in SDK (outside code): the sign-in events; each is broadcast under its name. */
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_USER_LOGIN,
    NOTIFY_RESET_STATUS,
    NOTIFY_LOGOUT
}
