/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the caller's trade callback (an AIDL interface there). */
package com.alipay.android.app;

import android.os.Bundle;
import android.os.RemoteException;

public interface IRemoteCallback {
    void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

    void payEnd(boolean isSuccess, String outTradeNo) throws RemoteException;

    boolean isHideLoadingScreen() throws RemoteException;
}
