/*
 * Supplies the adapter's configuration string from Orange group motu_adapter_config, key config. A
 * value is kept in a shared field that controllerConfig fills on demand and the inner listener
 * refreshes, after registOrangeListener has been called.
 */
package com.alibaba.motu.crashreportadapterLoader.orange;

import com.alibaba.motu.crashreportadapter.AdapterController;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

public class AdapterControllerImpl implements AdapterController {

    private static String groupName = "motu_adapter_config";
    private static String key = "config";

    private String configContent = null;

    public void registOrangeListener() {
        OrangeConfig mOrangeConfig = OrangeConfig.getInstance();
        mOrangeConfig.registerListener(new String[] { groupName }, new AdapterOrangeConfigListenerV1(groupName, key));
    }

    @Override
    public String controllerConfig() {
        try {
            // An empty cache falls through to a fresh Orange read, so an empty string is never
            // returned. Null means there is no usable config or the read failed.
            if (configContent != null && configContent.length() > 0) {
                return configContent;
            }

            String config = OrangeConfig.getInstance().getConfig(groupName, key, null);
            if (config != null && config.length() > 0) {
                configContent = config;
                return config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    class AdapterOrangeConfigListenerV1 implements OrangeConfigListenerV1 {
        private String name = null;
        private String key = null;

        AdapterOrangeConfigListenerV1(String name, String key) {
            this.name = name;
            this.key = key;
        }

        @Override
        public void onConfigUpdate(String groupName, boolean isFromCache) {
            // Updates for other groups are ignored. A null or empty refreshed value makes the next
            // controllerConfig call read Orange again.
            if (groupName != null && groupName.equals(name)) {
                configContent = OrangeConfig.getInstance().getConfig(this.name, this.key, null);
            }
        }
    }

}
