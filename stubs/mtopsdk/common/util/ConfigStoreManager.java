/*
 * Stand-in for mtopsdk (outside code): a key-value store kept in SharedPreferences, one file per
 * store name; a key is the given prefix followed by the item's key.
 */
package mtopsdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class ConfigStoreManager {
    private static final ConfigStoreManager INSTANCE = new ConfigStoreManager();

    public static ConfigStoreManager getInstance() {
        return INSTANCE;
    }

    public boolean saveConfigItem(Context context, String storeName, String keyPrefix, String key, String value) {
        if (context == null || StringUtils.isBlank(storeName) || StringUtils.isBlank(key)) {
            return false;
        }
        String fullKey = keyPrefix == null ? key : keyPrefix + key;
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit().putString(fullKey, value).commit();
    }

    public String getConfigItem(Context context, String storeName, String keyPrefix, String key) {
        if (context == null || StringUtils.isBlank(storeName) || StringUtils.isBlank(key)) {
            return null;
        }
        String fullKey = keyPrefix == null ? key : keyPrefix + key;
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(fullKey, null);
    }

    /** The items whose keys start with the prefix, under their whole keys. */
    public Map<String, String> getAllConfigItemsByPrefix(Context context, String storeName, String keyPrefix) {
        Map<String, String> items = new HashMap<String, String>();
        if (context == null || StringUtils.isBlank(storeName)) {
            return items;
        }
        SharedPreferences store = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if ((keyPrefix == null || entry.getKey().startsWith(keyPrefix)) && entry.getValue() instanceof String) {
                items.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return items;
    }
}
