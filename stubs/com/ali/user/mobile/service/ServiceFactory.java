/*
 * Stand-in for the AliUser sign-in SDK (outside code): the SDK's service lookup. The SDK's RPC and
 * sign-in pages are not here, so no service is found (callers treat null as "not available").
 */
package com.ali.user.mobile.service;

public class ServiceFactory {
    public static <T> T getService(Class<T> type) {
        return null;
    }
}
