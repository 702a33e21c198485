package com.taobao.selvodor.utils;

/**
 * Page addresses configured in the Orange group "selvodor_url_config", with the bundled defaults
 * behind them.
 */
public class JKOrangeUrlUtil {
    private static final String URL_CONFIG_GROUP = "selvodor_url_config";
    private static volatile JKOrangeUrlUtil instance;

    public static JKOrangeUrlUtil getInstance() {
        if (instance == null) {
            synchronized (JKOrangeUrlUtil.class) {
                if (instance == null) {
                    instance = new JKOrangeUrlUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The address under the key, or "" when none is configured.
     */
    public String getUrl(String key) {
        return JKOrangeConfigCenterUtil.getInstance().getConfig(URL_CONFIG_GROUP, key);
    }
}
