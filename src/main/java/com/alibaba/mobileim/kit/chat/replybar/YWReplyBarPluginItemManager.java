/*
 * Keeps reply-bar plugin items per user: getInstance lazily caches one manager per user id in a
 * concurrent map. Items come either from a developer list or from a JSON config string parsed into
 * a separate server list, and getPluginItems prefers a non-empty server list. Visibility and order
 * maps set by the reset methods are only applied to the developer list inside
 * registerPluginItems(List), so they must be reset before that call to take effect.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.support.annotation.NonNull;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.UserContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YWReplyBarPluginItemManager {

    private static final String TAG = "YWReplyBarPluginItemMan";

    /**
     * Returns null for a null user context.
     */
    public static YWReplyBarPluginItemManager getInstance(UserContext userContext) {
        return YWReplyBarPluginItemManagerHolder.getYWReplyBarPluginItemManager(userContext);
    }

    /**
     * Developer list; the same list object is mutated and sorted in place.
     */
    private List<ReplyBarItem> itemList;
    /**
     * Built from JSON configs; when non-empty it takes precedence in getPluginItems.
     */
    private List<ReplyBarItem> itemListFromServer;
    /**
     * itemId to needHide, filled by resetItemsVisibility.
     */
    private SparseBooleanArray visibilityMap;
    /**
     * itemId to order, filled by resetItemsOrder.
     */
    private SparseIntArray ordersMap;

    private static class YWReplyBarPluginItemManagerHolder {

        private static ConcurrentHashMap<String, YWReplyBarPluginItemManager> managerInstanceCache = new ConcurrentHashMap<>();

        static YWReplyBarPluginItemManager getYWReplyBarPluginItemManager(UserContext userContext) {
            if (userContext == null) {
                return null;
            }
            // The cache key is the user's long user id, so each account gets its own manager.
            if (managerInstanceCache.get(userContext.getLongUserId()) == null) {
                YWReplyBarPluginItemManager instance = new YWReplyBarPluginItemManager();
                managerInstanceCache.put(userContext.getLongUserId(), instance);
            }
            return managerInstanceCache.get(userContext.getLongUserId());
        }
    }

    /**
     * 注册ReplyBarItem列表，并应用已有的可见性和排序配置
     *
     * @param mItemList
     */
    public void registerPluginItems(@NonNull List<ReplyBarItem> mItemList) {
        this.itemList = mItemList;
        for(ReplyBarItem item : itemList){
            // SparseBooleanArray returns false for an unknown id, so an item missing from the
            // config is shown; ordersMap likewise gives order 0.
            if(visibilityMap != null)
                item.setNeedHide(visibilityMap.get(item.getItemId()));
            if(ordersMap != null)
                item.setItemOrder(ordersMap.get(item.getItemId()));
        }
        // Sorting uses ReplyBarItem's natural order and runs only when the map has as many entries
        // as items, e.g. 3 items with 3 orders are sorted, but with 2 orders the registration
        // order stays.
        if(ordersMap != null && ordersMap.size() == itemList.size()){
            Collections.sort(itemList);
        }
    }


    /**
     * @param configs 格式如下：[{'itemId':1, 'itemOrder':1, 'itemImageResId':2, 'itemLabel':'item', ...}, {...}]
     */
    public void registerPluginItems(String configs){
        // Fills the server list only, and the parsed list it returns is ignored here.
        parseFromConfigs(configs);
    }

    /**
     * 按itemId重置各插件项的隐藏配置
     * @param visiblityConfigs
     */
    public void resetItemsVisibility(String visiblityConfigs){
        // The map is cleared first, so each call replaces earlier settings; e.g.
        // {"1":true,"3":false} hides item 1 and shows item 3.
        try {
            if(visibilityMap == null)
                visibilityMap = new SparseBooleanArray();
            else
                visibilityMap.clear();
            JSONObject visiblityJson = new JSONObject(visiblityConfigs);
            Iterator<String> visiblityJsonIterator = visiblityJson.keys();
            while(visiblityJsonIterator.hasNext()){
                String key = visiblityJsonIterator.next();
                // A non-numeric key throws NumberFormatException, caught below, which leaves only
                // the entries read before it.
                int itemId = Integer.parseInt(key);
                boolean needHide = visiblityJson.getBoolean(key);
                visibilityMap.put(itemId, needHide);
            }
        } catch (Exception e) {
            WxLog.e(TAG, "resetItemsVisibility:\n" + e.getMessage());
        }
    }

    /**
     * 按itemId重置各插件项的排序配置
     * @param orderConfigs
     */
    public void resetItemsOrder(String orderConfigs) {
        // Same replace-then-parse scheme as visibility, e.g. {"2":0,"5":1} orders item 2 before
        // item 5.
        try {
            if(ordersMap == null)
                ordersMap = new SparseIntArray();
            else
                ordersMap.clear();
            JSONObject orderJson = new JSONObject(orderConfigs);
            Iterator<String> orderJsonIterator = orderJson.keys();
            while (orderJsonIterator.hasNext()) {
                String key = orderJsonIterator.next();
                int itemId = Integer.parseInt(key);
                int order = orderJson.getInt(key);
                ordersMap.put(itemId, order);
            }
        }catch (Exception e){
            WxLog.e(TAG, "resetItemsOrder:\n" + e.getMessage());
        }
    }


    /**
     * 获取ReplyBarItem列表
     * @return List<ReplyBarItem>
     */
    public List<ReplyBarItem> getPluginItems() {
        // 默认返回插件平台配置的数据，如果为空则返回开发者传入值
        if (itemListFromServer != null && itemListFromServer.size() > 0) {
            // A non-empty server list wins over the developer list.
            return itemListFromServer;
        } else {
            return itemList;
        }
    }



    /**
     * 插件平台的配置（JSON）转换为ReplyBarItem对象
     *
     * @param configs
     * @return
     */
    private List<ReplyBarItem> parseFromConfigs(String configs) {
        try {
            // Cleared before parsing, so malformed JSON leaves an empty list and getPluginItems
            // falls back to the developer list.
            if(itemListFromServer == null)
                itemListFromServer = new ArrayList<>();
            else
                itemListFromServer.clear();

            JSONArray jsonArray = new JSONArray(configs);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ReplyBarItem item = parseFromJSON(jsonObject);
                itemListFromServer.add(item);
            }
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage());
        }
        return itemListFromServer;
    }

    /**
     * Keys that are absent keep ReplyBarItem's defaults; any type mismatch logs the error and
     * yields null.
     */
    private ReplyBarItem parseFromJSON(JSONObject jsonObject) {
        try {
            ReplyBarItem item = new ReplyBarItem();
            if (jsonObject.has("itemId")) {
                item.setItemId(jsonObject.getInt("itemId"));
            }
            if (jsonObject.has("itemImageResId")) {
                item.setItemImageRes(jsonObject.getInt("itemImageResId"));
            }
            if (jsonObject.has("iconFontResId")) {
                item.setIconFontResId(jsonObject.getInt("iconFontResId"));
            }
            if (jsonObject.has("itemImageNewResId")) {
                item.setItemImageNewRes(jsonObject.getInt("itemImageNewResId"));
            }
            if (jsonObject.has("itemImageUrl")) {
                item.setItemImageUrl(jsonObject.getString("itemImageUrl"));
            }
            if(jsonObject.has("itemLabel")){
                item.setItemLabel(jsonObject.getString("itemLabel"));
            }
            if (jsonObject.has("itemOrder")) {
                item.setItemOrder(jsonObject.getInt("itemOrder"));
            }
            if (jsonObject.has("needHide")) {
                item.setNeedHide(jsonObject.getBoolean("needHide"));
            }
            if (jsonObject.has("customData")) {
                // Each customData value is read with getString, which turns numbers and booleans
                // into their text form in the string map.
                JSONObject customJson = jsonObject.getJSONObject("customData");
                Iterator<String> jsonIterator = customJson.keys();
                Map<String, String> map = new HashMap<>();
                while (jsonIterator.hasNext()) {
                    String cKey = jsonIterator.next();
                    String cValue = customJson.getString(cKey);
                    map.put(cKey, cValue);
                }
                item.setCustomDataMap(map);
            }

            return item;
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage());
            return null;
        }
    }



}
