/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the caller's callback (an AIDL interface there) that opens the cashier's pages. */
package com.alipay.android.app.pay;

import android.os.Bundle;
import android.os.RemoteException;

public interface IAlixPayCallback {
    void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;
}
