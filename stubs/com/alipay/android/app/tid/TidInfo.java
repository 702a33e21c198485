/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the device's cashier id (TID); none is issued without the cashier server, so it stays empty. */
package com.alipay.android.app.tid;

public class TidInfo {
    private static final TidInfo INSTANCE = new TidInfo();
    private String tid = "";

    public static TidInfo getTidInfo() {
        return INSTANCE;
    }

    public String getTid() {
        return tid;
    }
}
