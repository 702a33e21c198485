/*
 * Supplies a fallback service for an interface class: only IHttpService has one, a new
 * SysHttpService per call, and any other class throws a RuntimeException naming it.
 */
package com.uc.platform.base.service;

import com.uc.platform.base.service.net.IHttpService;
import com.uc.platform.base.service.net.sysimpl.SysHttpService;

/**
 * Creates the default implementation of a service that nobody registered.
 */
public final class DefaultServiceFactory {

    @SuppressWarnings("unchecked")
    public static <T extends IService> T newInstance(Class<T> clazz) {
        if (clazz == IHttpService.class) {
            return (T) new SysHttpService();
        }
        throw new RuntimeException("no default implementation of " + clazz.getName());
    }
}
