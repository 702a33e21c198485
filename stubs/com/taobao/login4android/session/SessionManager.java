/*
 * Stand-in for the login4android sign-in SDK (outside code): the session, kept in the
 * "login4android_session" preferences. A sign-in writes it (injectSession); clearing it keeps the
 * user id and nick as the old ones.
 */
package com.taobao.login4android.session;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager implements ISession {
    private static SessionManager sInstance;
    private final SharedPreferences prefs;

    private SessionManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("login4android_session", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SessionManager(context);
        }
        return sInstance;
    }

    public void injectSession(String sid, String ecode, String nick, String userId, String headPicLink, String loginToken) {
        prefs.edit().putString("sid", sid).putString("ecode", ecode).putString("nick", nick)
                .putString("userId", userId).putString("headPicLink", headPicLink)
                .putString("loginToken", loginToken).apply();
    }

    @Override
    public String getSid() {
        return prefs.getString("sid", null);
    }

    @Override
    public String getUserId() {
        return prefs.getString("userId", null);
    }

    @Override
    public String getNick() {
        return prefs.getString("nick", null);
    }

    @Override
    public String getEcode() {
        return prefs.getString("ecode", null);
    }

    @Override
    public String getHeadPicLink() {
        return prefs.getString("headPicLink", null);
    }

    @Override
    public String getLoginToken() {
        return prefs.getString("loginToken", null);
    }

    @Override
    public String getOldUserId() {
        return prefs.getString("oldUserId", null);
    }

    @Override
    public String getOldNick() {
        return prefs.getString("oldNick", null);
    }

    /** A digest of the user id, for the user tracker. */
    @Override
    public String getUidDigest() {
        String userId = getUserId();
        return userId == null ? null : Integer.toHexString(userId.hashCode());
    }

    @Override
    public String getSessionDisastergrd() {
        return null;
    }

    @Override
    public void clearSessionInfo() {
        prefs.edit().clear().putString("oldUserId", getUserId()).putString("oldNick", getNick()).apply();
    }
}
