/*
 * Gives static read access to the login session held in Auth.session: each getter forwards to that
 * session, or returns an empty string while it is null.
 */
package com.taobao.android;

import com.taobao.login4android.session.ISession;

/**
 * 鉴权sdk返回数据的一些封装
 */
public class Auth {
    /**
     * Shared with AuthInitRunnable, which reads it after SDK init; null means no session is
     * available.
     */
    public static ISession session;
    public static final String TAG = "Login.Auth";
    private static final Object lock=new Object();

    public static String getNick() {
        if(session != null) {
            return session.getNick();
        } else {
            return "";
        }
    }

    public static String getUserId() {
        if(session != null) {
            return session.getUserId();
        } else {
            return "";
        }
    }

    public static String getOldUserId() {
        if(session != null) {
            return session.getOldUserId();
        } else {
            return "";
        }
    }


    public static String getLoginToken() {
        if(session != null) {
            return session.getLoginToken();
        } else {
            return "";
        }
    }
}
