package com.taobao.selvodor.im.helper;

import com.taobao.selvodor.accs.AccsManager;

/**
 * Push work tied to the signed-in user: on logout the user is unbound from the push channel.
 */
public class PushHelper {
    private static final PushHelper sInstance = new PushHelper();

    public static PushHelper getInstance() {
        return sInstance;
    }

    public void loginOutAction() {
        AccsManager.getInstance().unbindACCS();
    }
}
