/*
 * AIDL callback stub that takes share results from the binder and passes them to a
 * ShareCallback.Result2 on the main thread. Both methods return 0 to the remote caller right away,
 * before the callback has run.
 */
package com.selrovel.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selrovel.sdk.message.LWMessage;

public class ApiResultStub extends IApiResultCallback.Stub {

    private ShareCallback.Result2 callback;
    /**
     * Binder calls arrive on a binder thread, so each result is posted here to reach the callback
     * on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Context mContext = null;
    private LWAPIAccount account = null;

    public void setAccount(LWAPIAccount lwAPIAccount) {
        account = lwAPIAccount;
    }

    public void setCallback(ShareCallback.Result2 result2) {
        callback = result2;
    }

    @Override
    public int onMessageResult(final LWMessage lwMessage) throws RemoteException {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the posted task, so the callback is read when the
                // task runs, not when it was posted.
                if (callback != null) {
                    // Only the message's link URL goes to the callback.
                    callback.handleUrl(lwMessage.getLinkUrl());
                }
            }
        });
        return 0;
    }

    @Override
    public int onEventResult(final int eventResult) throws RemoteException {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(eventResult);
                }
            }
        });
        return 0;
    }
}
