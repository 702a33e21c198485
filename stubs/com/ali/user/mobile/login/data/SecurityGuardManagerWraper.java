/* Stand-in for the AliUser SDK's risk-control tracking (outside code, over SecurityGuard): the page's controls are
 * noted to the log; nothing is collected or sent. */
package com.ali.user.mobile.login.data;

import android.util.Log;
import android.view.View;

public class SecurityGuardManagerWraper {
    private static final String TAG = "SecurityGuardManagerWraper";

    public static void initPage(String page) {
        Log.d(TAG, "initPage " + page);
    }

    public static void onKeyDown(View view, String page, String key) {
        Log.d(TAG, "onKeyDown " + page + "/" + key);
    }

    public static void onFocusChange(View view, String page, String key) {
        Log.d(TAG, "onFocusChange " + page + "/" + key);
    }

    public static void onControlClick(String page, String key) {
        Log.d(TAG, "onControlClick " + page + "/" + key);
    }
}
