/*
 * Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the cashier's entry. There is no Alipay cashier here, so every order stays unpaid: the answer
 * is the "unpaid" result, and the registered caller hears payEnd(false, tradeNo).
 */
package com.alipay.android.app.base.pay;

import android.os.RemoteException;
import android.util.Log;

import com.alipay.android.app.IRemoteCallback;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.pay.Result;
import com.alipay.android.app.sys.GlobalContext;

public class PayEntrance {
    public static String pay(String order) {
        if (order == null || order.isEmpty()) {
            return Result.getParamsError();
        }
        IRemoteCallback callback = TradeManager.getInstance().getRemoteCallback();
        if (callback != null) {
            try {
                callback.payEnd(false, GlobalContext.getInstance().getmTradeNo());
            } catch (RemoteException e) {
                Log.w("msp", "payEnd: " + e);
            }
        }
        return Result.getUnpaid();
    }
}
