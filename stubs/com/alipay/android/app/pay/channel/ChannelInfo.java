/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the pay channel an SDK build reports. */
package com.alipay.android.app.pay.channel;

public class ChannelInfo {
    public String channel;
}
