/* Stand-in for the WangXin SDK's login context (outside code): the account and the server clock (here the device's). */
package com.alibaba.mobileim.channel.service;

public class WXContextDefault {
    private final String account;

    public WXContextDefault(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    /** Milliseconds. */
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
