/*
 * Decides whether a URL's host is on a remotely configured whitelist, and which level it belongs
 * to. The JSON value under white_list in the host_security_whitelist namespace maps keys level1,
 * level2 and so on to arrays of host names. That value is flattened into one ordered list of
 * host-level items and cached in a volatile field. Lookups rebuild the cache on demand, and a
 * config listener registered in the constructor clears it whenever that namespace changes. Any
 * parsing or lookup failure is swallowed and reported as no match.
 */
package com.briretec.client.security.white;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.taobao.diandian.util.AHLog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取webview白名单列表
 */


public class HostWhiteConfigManager {
    private static final String TAG = "WhiteListConfigManager";

    public static String ORANGE_GROUP_NAMESPACE  = "host_security_whitelist";
    public static String ORANGE_KEY_WHITE_LIST  = "white_list";

    /**
     * Written by lookups and cleared by the config listener, and volatile so that a cleared or
     * rebuilt list is seen across threads.
     */
    private volatile List<WhiteListItem> mHostWhiteConfigOrderedList;

    /**
     * The holder class delays creating the singleton, and so its listener registration, until
     * getInstance is first called. JVM class initialization makes that creation happen once.
     */
    static class sHolder {
        static HostWhiteConfigManager sInstance  = new HostWhiteConfigManager();

        private sHolder() {}
    }

    private HostWhiteConfigManager() {
        // Any update in this namespace drops the cached list, so the next lookup rebuilds it
        // from the current config.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configMap) {
                mHostWhiteConfigOrderedList = null;
            }
        },false);
    }

    public static HostWhiteConfigManager getInstance() {
        return sHolder.sInstance;
    }

    /**
     * Returns a level key such as "level2", or null when the host is unmatched or the lookup
     * failed.
     */
    public String getHostLevelByUrl(String url){
        WhiteListItem item = getConfigByUrl(url);
        if(item != null){
           return item.level;
        }
        return null;
    }

    /**
     * 通过url，获取对应的配置信息
     * @param url
     * @return
     */
    public WhiteListItem getConfigByUrl(String url){
        try {
            // Reading the field once into a local keeps this call on one list even if the listener
            // nulls the field in the meantime. A null or empty list is rebuilt, so an absent
            // config is re-read on every lookup.
            List<WhiteListItem> list = mHostWhiteConfigOrderedList;
            if(list == null || list.size() == 0){
                list = createListWithJSON(JKOrangeConfigCenterUtil.getInstance().getConfig(ORANGE_GROUP_NAMESPACE,ORANGE_KEY_WHITE_LIST));
                mHostWhiteConfigOrderedList = list;
            }
            if(list != null && list.size() > 0){
                String host=null;
                if(!TextUtils.isEmpty(url)){
                    try {
                        Uri uri = Uri.parse(url);
                        host = uri.getHost();
                    }catch (Throwable e){
                        // 解析失败时host保持为null
                    }
                }
                if(!TextUtils.isEmpty(host)){
                    // The first match wins, and items are ordered by level number, so a host
                    // listed in level1 beats the same host in level3. An entry "example.com"
                    // matches "example.com" and "a.example.com" but not "badexample.com". An entry
                    // ".example.com" matches only subdomains.
                    for(WhiteListItem item:list){
                        // 只匹配完全相同的host或其子域名
                        if(!TextUtils.isEmpty(item.host) && (host.equals(item.host)
                                || host.endsWith(item.host.startsWith(".") ? item.host : "." + item.host))){
                            return item;
                        }
                    }
                    AHLog.Logw(TAG,"host:"+host+" not in white list");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
       return null;
    }

    /**
     * 解析Json配置，并转换为列表
     * @param json
     * @return
     */
    private List<WhiteListItem> createListWithJSON(String json){
        if(!TextUtils.isEmpty(json)){
            JSONObject jsonObject = JSON.parseObject(json);
            List<WhiteListItem> dstList = new ArrayList<WhiteListItem>();

            // Only keys level1 through levelN are read, where N is the object's key count. For
            // {"level1":[..],"level3":[..]}, N is 2, so level2 yields nothing and level3 is never
            // read.
            for(int i=0;i<jsonObject.size();i++){
                String lv = "level"+(i+1);
                JSONArray array = jsonObject.getJSONArray(lv);
                List<WhiteListItem> itemList = createListWithLevel(lv,array);
                if(itemList != null){
                    dstList.addAll(itemList);
                }
            }
            return dstList;
        }
        return null;
    }

    /**
     * Null or empty strings inside the array are skipped. A null or empty array gives null, which
     * the caller skips.
     */
    private List<WhiteListItem> createListWithLevel(String level, JSONArray hosts){
        if(hosts != null && hosts.size() > 0){
            try {
                List<WhiteListItem> list = new ArrayList<WhiteListItem>();
                for(String domain:(Iterable<String>) (Iterable) hosts){
                    if(!TextUtils.isEmpty(domain)){
                        WhiteListItem item = new WhiteListItem();
                        item.level = level;
                        item.host  = domain;
                        list.add(item);
                    }
                }
                return list;
            }catch (Exception e){
                // 含有非字符串元素时视为无效配置
                return null;
            }
        }
        return null;
    }

}
