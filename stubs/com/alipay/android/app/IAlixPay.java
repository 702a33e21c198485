/*
 * Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the cashier's binder interface (AIDL there). The Stub is the service-side binder; in the
 * caller's process asInterface hands back the Stub itself.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
    String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

    String Pay(String payInfo) throws RemoteException;

    String test() throws RemoteException;

    void registerCallback(IRemoteServiceCallback cb) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException;

    void deployFastConnect() throws RemoteException;

    String prePay(String order) throws RemoteException;

    boolean manager(String order) throws RemoteException;

    abstract class Stub extends Binder implements IAlixPay {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlixPay asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAlixPay ? (IAlixPay) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
