/*
 * Runs the auth SDK startup with the provider in dataProvider. It initializes the SDK through
 * AuthController, then, if a session is present in Auth.session, registers its sid, user id and
 * disaster-grade value with the RPC service and pushes the account to UT analytics. It then
 * broadcasts an init failure when the provider has no app key and calls handleTrojan with "init".
 * Every throwable is caught and printed, so run does not throw.
 */
package com.taobao.android;

import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.ut.mini.UTAnalytics;

final class AuthInitRunnable implements Runnable {

    /**
     * Must be set before run; if it is null, getAppkey throws and the outer catch swallows it.
     */
    TaobaoAppProvider dataProvider;

    @Override
    public void run()
    {
        try
        {
            AuthController.getInstance().initAuthSDK(dataProvider);
            if(Auth.session != null) {
                ServiceFactory.getService(RpcService.class).registerSessionInfo(Auth.session.getSid(), Auth.session.getUserId(), Auth.session.getSessionDisastergrd());
                TLogAdapter.d(Auth.TAG, "auth sdk register SessionInfo to mtopsdk");
                try {
                    // Tries the three-argument overload with the uid digest first and falls back
                    // to the two-argument form if that throws; null fields are passed as empty
                    // strings.
                    UTAnalytics.getInstance().updateUserAccount(Auth.session.getNick() == null ? "" : Auth.session.getNick(), Auth.session.getUserId() == null ? "" : Auth.session.getUserId(), Auth.session.getUidDigest() == null ? "" : Auth.session.getUidDigest());
                } catch (Throwable e) {
                    UTAnalytics.getInstance().updateUserAccount(Auth.session.getNick() == null ? "" : Auth.session.getNick(), Auth.session.getUserId() == null ? "" : Auth.session.getUserId());
                }

            }

            // The empty-key check runs after init has already been attempted, so the failure
            // broadcast does not prevent initialization.
            if(TextUtils.isEmpty(dataProvider.getAppkey())) {
                LoginBroadcastHelper.sentInitFailBroadcast(DataProviderFactory.getApplicationContext());
            }

            AuthController.getInstance().handleTrojan("init");

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
