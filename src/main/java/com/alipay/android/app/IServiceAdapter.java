/*
 * The operations MspService's binders call on the pay side: several pay entry points, registration
 * of two kinds of callback, account and trade lookups, and the three binders handed out. Each call
 * that can cross a binder declares RemoteException.
 */
package com.alipay.android.app;

import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.android.app.pay.IAlixPayCallback;

/**
 * What MspService's binders call: the pay entry points and their callbacks.
 */
public interface IServiceAdapter {
    /**
     * Takes the trade number, token and partner as separate arguments, whereas pay, prePay and
     * manager each take a single order string.
     */
    String Pay(String tradeNo, String externToken, String partner) throws RemoteException;

    String test() throws RemoteException;

    void deployFastConnect();

    void registerCallback(IRemoteServiceCallback cb) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException;

    String pay(String order) throws RemoteException;

    String prePay(String order) throws RemoteException;

    boolean manager(String order) throws RemoteException;

    String payWithURL(String baseUrl) throws RemoteException;

    boolean checkAccountIfExist() throws RemoteException;

    /**
     * This overload takes IAlixPayCallback and is separate from the IRemoteServiceCallback pair
     * above; a caller must unregister with the same type it registered.
     */
    void registerCallback(IAlixPayCallback cb) throws RemoteException;

    void unregisterCallback(IAlixPayCallback cb) throws RemoteException;

    String loadTID() throws RemoteException;

    IBinder getAlipayBinder();

    IBinder getAlixpayBinder();

    IBinder getSdkpayBinder();

    String getTradeNo();
}
