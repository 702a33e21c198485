/*
 * Connects the privacy core's config adapter to OrangeConfig under the single namespace
 * CONFIG_NAME.
 */
package com.alibaba.wireless.aliprivacyext.config;

import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;
import com.taobao.orange.OrangeConfig;

public class OrangeConfigAdapter implements IConfigAdapter {
    public static final String CONFIG_NAME = "aliprivacy_config";

    public OrangeConfigAdapter() {
    }

    @Override
    public void onRegistered() {
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_NAME}, new ConfigUpdateListener(this));
        // The listener is registered first so later updates are caught; the result of this
        // getConfigs call is discarded.
        OrangeConfig.getInstance().getConfigs(CONFIG_NAME);
    }
}
