/*
 * Stand-in for the AliPrivacy SDK's JS plugin registry (outside code): no web container plugin here,
 * so a page's calls reach JsDispatcher directly; init only records that the bridge is ready.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

public class PluginRegistry {
    private static boolean registered;

    public static void init() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
