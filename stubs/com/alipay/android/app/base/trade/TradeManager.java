/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the callbacks of the caller of the current trade. */
package com.alipay.android.app.base.trade;

import com.alipay.android.app.IAlipayCallback;
import com.alipay.android.app.IRemoteCallback;

public class TradeManager {
    private static final TradeManager INSTANCE = new TradeManager();
    private IRemoteCallback remoteCallback;
    private IAlipayCallback alipayCallback;

    public static TradeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerRemoteCallback(IRemoteCallback callback) {
        remoteCallback = callback;
    }

    public synchronized void removeRemoteCallback() {
        remoteCallback = null;
    }

    public synchronized IRemoteCallback getRemoteCallback() {
        return remoteCallback;
    }

    public synchronized void registerCallback(IAlipayCallback callback) {
        alipayCallback = callback;
    }

    public synchronized void unregisterAlipayCallback() {
        alipayCallback = null;
    }
}
