/*
 * Parses a two-level JSON object into whitelists: each top-level key is a level name whose value
 * maps host to appkey. createListWithJSON builds one TMWebWhiteList per level and one
 * TMWebWhiteListItem per host, copying the level name into each item so that a matched item
 * carries its level on its own.
 */
package com.tmall.wireless.webview.config;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 按等级划分的URL白名单
 */
public final class TMWebWhiteList {
    public ArrayList<TMWebWhiteListItem> items;
    public String levelName;

    public static ArrayList<TMWebWhiteList> createListWithJSON(JSONObject jsonObject) {

        ArrayList<TMWebWhiteList> webJsApis = new ArrayList<TMWebWhiteList>();
        // A null object yields an empty list, not null, so the manager still replaces its
        // whitelist.
        if (jsonObject == null) {
            return webJsApis;
        }
        Iterator levels = jsonObject.keys();
        while (levels.hasNext()) {
            Object level = levels.next();
            TMWebWhiteList jsApi = new TMWebWhiteList();
            jsApi.levelName = (String) level;
            // A level whose value is not a JSON object still adds a list, with items left null,
            // which getUrlLevelInfo skips. For example, {"high":{"a.com":"k1"},"x":1} gives two
            // lists, and only the first has an item.
            JSONObject levelContent = jsonObject.optJSONObject(jsApi.levelName);
            if (levelContent != null) {
                Iterator whiteList = levelContent.keys();
                ArrayList<TMWebWhiteListItem> apiList = new ArrayList<TMWebWhiteListItem>();
                while (whiteList.hasNext()) {
                    Object host = whiteList.next();
                    TMWebWhiteListItem item = new TMWebWhiteListItem();
                    item.host = (String) host;
                    item.appkey = levelContent.optString(item.host);
                    item.level = jsApi.levelName;
                    apiList.add(item);
                }
                jsApi.items = apiList;
            }
            webJsApis.add(jsApi);
        }
        return webJsApis;
    }
}
