/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): which host app the cashier runs in. */
package com.alipay.android.app.sys;

public class DeviceInfo {
    public static boolean isInAlipayWallet(String packageName) {
        return packageName != null && packageName.startsWith("com.eg.android.AlipayGphone");
    }

    public static boolean isInTaobao(String packageName) {
        return "com.taobao.taobao".equals(packageName);
    }
}
