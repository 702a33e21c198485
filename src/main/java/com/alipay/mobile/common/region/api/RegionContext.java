/*
 * Process-wide singleton that owns one RegionManagerImpl, forwards the two init steps to it and
 * hands it out as a RegionManager.
 */
package com.alipay.mobile.common.region.api;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class RegionContext {
    private final RegionManagerImpl mRegionManager = new RegionManagerImpl();

    private RegionContext() {
        // For instantiation
    }

    public static RegionContext getInstance() {
        return RegionContextHolder.instance;
    }

    /**
     * The holder defers creating the instance until getInstance first touches it, and class
     * initialization makes that happen once.
     */
    static final class RegionContextHolder {
        static RegionContext instance = new RegionContext();
    }

    public void init(Context context) {
        mRegionManager.init(context);
    }

    public void initAfterLoggerAvailable() {
        mRegionManager.initAfterLoggerAvailable();
    }

    public RegionManager getRegionManager() {
        return mRegionManager;
    }
}
