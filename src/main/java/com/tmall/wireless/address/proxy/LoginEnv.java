package com.tmall.wireless.address.proxy;

/**
 * Login adapter that an AddressContext may hand to the SDK (AddressContext.loginInfo).
 */
public interface LoginEnv {
}
