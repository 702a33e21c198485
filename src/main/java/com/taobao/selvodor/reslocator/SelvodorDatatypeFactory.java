package com.taobao.selvodor.reslocator;

import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.impl.DatatypeFactory;

/**
 * The locator's config types; keeps the app config it made, which the config file is bound into,
 * so that page names and page configs can be looked up afterwards.
 */
public class SelvodorDatatypeFactory extends DatatypeFactory {
    private IAppConfig appConfig;

    @Override
    public IAppConfig createAppConfig() {
        appConfig = super.createAppConfig();
        return appConfig;
    }

    /**
     * The app config made last, or null before the config file was read.
     */
    public IAppConfig getAppConfig() {
        return appConfig;
    }
}
