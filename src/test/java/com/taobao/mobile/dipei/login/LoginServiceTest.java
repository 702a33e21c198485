/*
 * Collects in one ordered list what three channels report during a login and a forced logout.
 * These are LoginEvent actions from EventBus, login and logout intents from the local broadcast
 * manager, and the what codes of messages reaching the LoginUtil handler callback. The expected
 * list fixes both the values and their order across the channels.
 */
package com.taobao.mobile.dipei.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.login4android.broadcast.LoginAction;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login service over the sign-in SDK: a login with no session is cancelled, the user's sign-in on the SDK's
 * page and the logout become LoginEvents, the app's login and logout broadcasts and the listeners' codes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    private final List<Object> seen = new ArrayList<>();

    /**
     * EventBus calls this for each posted LoginEvent, because the test registers itself below; it
     * records the event's action.
     */
    public void onEvent(LoginEvent event) {
        seen.add(event.getLoginAction());
    }

    @Test
    public void loginAndLogoutBecomeEvents() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter(LoginAutoImpl.INTENT_ACTION_LOGIN);
        filter.addAction(LoginAutoImpl.INTENT_ACTION_LOGOUT);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent.getAction());
            }
        }, filter);
        // The lambda is the handler callback, and each message it gets adds its what code to the
        // list.
        ILoginUtil loginUtil = new LoginUtil(msg -> seen.add(msg.what));

        // With no session yet this login is cancelled, giving NOTIFY_LOGINCANCEL, the first entry
        // expected.
        loginUtil.login(loginUtil.getSafeHandler());
        shadowOf(Looper.getMainLooper()).idle();
        Bundle signIn = new Bundle();
        signIn.putString("username", "inspector");
        // The username given here becomes the nick read back below.
        com.taobao.login4android.Login.login(true, signIn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("inspector", loginUtil.getNick());
        // setWeedOut forces the logout, which yields NOTIFY_LOGOUT, the logout broadcast and then
        // NOTIFY_WEEDOUT.
        loginUtil.setWeedOut(app);
        shadowOf(Looper.getMainLooper()).idle();

        // NOTIFY_LOGIN_SUCCESS shows up twice as a LoginEvent action, ahead of the login broadcast
        // and the handler's success code.
        assertEquals(Arrays.asList(LoginUtil.Constants.NOTIFY_LOGINCANCEL,
                LoginAction.NOTIFY_LOGIN_SUCCESS, LoginAction.NOTIFY_LOGIN_SUCCESS, LoginAutoImpl.INTENT_ACTION_LOGIN,
                LoginUtil.Constants.NOTIFY_LOGINSUCESS,
                LoginAction.NOTIFY_LOGOUT, LoginAutoImpl.INTENT_ACTION_LOGOUT, LoginUtil.Constants.NOTIFY_WEEDOUT), seen);
    }
}
