/*
 * Passes each configuration map that OrangeConfig pushes for a namespace to the privacy core, then
 * logs the map, or "empty" when it is null.
 */
package com.alibaba.wireless.aliprivacyext.config;

import com.alibaba.wireless.aliprivacy.AliPrivacyCore;
import com.alibaba.wireless.aliprivacy.ApLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListener;

import java.util.Map;

class ConfigUpdateListener implements OrangeConfigListener{
    final OrangeConfigAdapter adapter;

    ConfigUpdateListener(OrangeConfigAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onConfigUpdate(String namespace) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namespace);
        // The core receives the map as fetched, which may be null; only the log line checks for
        // null.
        AliPrivacyCore.onConfigUpdate(configs);
        ApLog.d("OrangeConfigAdapter", configs == null ? "empty" : configs.toString());
    }
}
