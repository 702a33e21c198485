/*
 * Holds the URL whitelist read from the config center under namespace url_white_list, key
 * white_list, as a lazily created singleton. The constructor loads the current value once and
 * registers a listener that reloads it on each update not marked as coming from cache. mWhiteList
 * is replaced whole only when parsing yields a list, so a missing or malformed config keeps the
 * previous list, which is null until the first success. Readers such as TMWebConfigUtil read the
 * field directly.
 */
package com.tmall.wireless.webview.config;

import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.taobao.diandian.util.TaoLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 管理web白名单配置的单例
 */
public final class TMWebConfigManager {

    /**
     * The holder class defers construction, and with it the first config read and the listener
     * registration, until getInstance is first called; class initialization makes this happen
     * once.
     */
    private static final class TMSingletonHolder {
        public static final TMWebConfigManager INSTANCE = new TMWebConfigManager();
    }

    public static TMWebConfigManager getInstance() {
        return TMSingletonHolder.INSTANCE;
    }

    public ArrayList<TMWebWhiteList> mWhiteList;

    private TMWebConfigManager() {

        updateWebConfigData();

        String[] nameSpaces = new String[]{"url_white_list"};
        OrangeConfig.getInstance().registerListener(nameSpaces, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String s, boolean isFromCache) {
                if (!isFromCache) {
                    updateWebConfigData();
                }
            }
        });
    }

    private void updateWebConfigData() {
        String urlwhiteListJson = JKOrangeConfigCenterUtil.getInstance().getConfig("url_white_list", "white_list");
        ArrayList<TMWebWhiteList> list = null;
        if (urlwhiteListJson != null) {
            try {
                list = TMWebWhiteList.createListWithJSON(new JSONObject(urlwhiteListJson));
            } catch (Exception e) {
                TaoLog.Loge("webview.config", "parse url white list config data from orange failed");
            }
        }
        if (list != null) {
            mWhiteList = list;
        }
    }
}
