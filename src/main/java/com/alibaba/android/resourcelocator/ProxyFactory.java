package com.alibaba.android.resourcelocator;

/**
 * Factory to register/get {@link IProxy}. <br/>
 * The {@link IProxy} will be used by all resource locator actions. <br/>
 * Make sure to register it before invoking these actions.<br/>
 * Basic implement see {@link BaseProxy}.
 */
public class ProxyFactory {
    /**
     * This is the single global proxy, and a new registration replaces it. ResourceLocator and the
     * config parsers read it through getProxy, so register it before creating a locator.
     */
    private static IProxy instance;

    /**
     * Register instance of {@link IProxy}.
     * 
     * @param proxy instance of {@link IProxy}.
     */
    public static void registerProxy(IProxy proxy) {
        instance = proxy;
    }

    /**
     * Get the instance of {@link IProxy} which is registered with ProxyFactory.
     * 
     * @return proxy instance of {@link IProxy}. Return null if no proxy is regitered.
     */
    public static IProxy getProxy() {
        return instance;
    }
}
