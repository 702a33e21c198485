/*
 * Abstract set of settings a host supplies to configure the address SDK: server environment, ttid
 * string and optional login details.
 */
package com.tmall.wireless.address;

import com.tmall.wireless.address.proxy.LoginEnv;

/**
 * 地址簿SDK上下文信息，用于初始化SDK
 * 使用方法：继承 AddressContext，传递给 AddressSdk.init(Context, AddressContext)
 */
public abstract class AddressContext {

    public enum Environment {
        PRODUCT, STAGE, TEST
    }

    public abstract Environment environment();

    public abstract String ttid();

    /**
     * Returns null unless a subclass overrides it, meaning no login details are supplied.
     */
    public LoginEnv loginInfo() {
        return null;
    }
}
