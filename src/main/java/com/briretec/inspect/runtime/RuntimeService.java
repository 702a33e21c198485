/*
 * Static facade that looks up the registered IRuntimeService in AHProviderContainer on every call
 * and forwards the boot-type and business-environment queries to it.
 */
package com.briretec.inspect.runtime;

import com.briretec.client.config.AHProviderContainer;

public class RuntimeService {

    private RuntimeService() {
    }

    private static IRuntimeService getServiceImpl() {
        IRuntimeService runtimeService = AHProviderContainer.getInstance().get(IRuntimeService.class);
        if (runtimeService == null) {
            // Calling any accessor before an implementation is registered throws this
            // RuntimeException instead of returning a default.
            throw new RuntimeException("You need register IAppRuntimeService first!");
        }
        return runtimeService;
    }

    public static boolean isNormalBoot() {
        return getServiceImpl().isNormalBoot();
    }

    public static boolean isCodeBoot() {
        return getServiceImpl().isCodeBoot();
    }

    public static String getBizEnv() {
        return getServiceImpl().getBizEnv();
    }

}
