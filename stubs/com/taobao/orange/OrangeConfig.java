/*
 * Stand-in for the Orange config SDK (outside code): a local config store, no server. The values are
 * in the SharedPreferences file "orange_config", one entry per group whose value is a JSON object of
 * key -> value, e.g. common_config = {"portal_url":"http://127.0.0.1:8080/portal"}; the user or a
 * test writes them. A group without an entry has no values: getConfigs gives null and getConfig the
 * default. A listener is told about each of its groups that has values, on init and on registering.
 */
package com.taobao.orange;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrangeConfig {
    private static final String PREFS_NAME = "orange_config";

    private static final OrangeConfig INSTANCE = new OrangeConfig();
    private static Context sContext;
    private static final Map<String, List<Object>> sListeners = new HashMap<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OConfig config) {
        List<String> groups;
        synchronized (sListeners) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            groups = new ArrayList<>(sListeners.keySet());
        }
        for (String group : groups) {
            notifyListeners(group);
        }
    }

    public void init(Context context, String appKey, String appVersion, int envMode) {
        init(context, new OConfig());
    }

    /** The group's values, or null when the store has none (or Orange is not initialised yet). */
    public Map<String, String> getConfigs(String groupName) {
        Context context;
        synchronized (sListeners) {
            context = sContext;
        }
        String json = context == null || groupName == null ? null
                : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(groupName, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> configs = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                configs.put(key, object.optString(key));
            }
            return configs;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getConfig(String groupName, String key, String defaultValue) {
        Map<String, String> configs = getConfigs(groupName);
        String value = configs == null ? null : configs.get(key);
        return value == null ? defaultValue : value;
    }

    public void registerListener(String[] groupNames, OConfigListener listener, boolean append) {
        register(groupNames, listener);
    }

    public void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
        register(groupNames, listener);
    }

    public void registerListener(String[] groupNames, OrangeConfigListener listener) {
        register(groupNames, listener);
    }

    private void register(String[] groupNames, Object listener) {
        if (groupNames == null || listener == null) {
            return;
        }
        for (String group : groupNames) {
            synchronized (sListeners) {
                List<Object> list = sListeners.get(group);
                if (list == null) {
                    list = new ArrayList<>();
                    sListeners.put(group, list);
                }
                list.add(listener);
            }
            if (getConfigs(group) != null) {
                notifyListener(group, listener);
            }
        }
    }

    private void notifyListeners(String group) {
        if (getConfigs(group) == null) {
            return;
        }
        List<Object> listeners;
        synchronized (sListeners) {
            listeners = new ArrayList<>(sListeners.get(group));
        }
        for (Object listener : listeners) {
            notifyListener(group, listener);
        }
    }

    private static void notifyListener(String group, Object listener) {
        if (listener instanceof OConfigListener) {
            Map<String, String> args = new HashMap<>();
            args.put("fromCache", "true");
            ((OConfigListener) listener).onConfigUpdate(group, args);
        } else if (listener instanceof OrangeConfigListenerV1) {
            ((OrangeConfigListenerV1) listener).onConfigUpdate(group, true);
        } else if (listener instanceof OrangeConfigListener) {
            ((OrangeConfigListener) listener).onConfigUpdate(group);
        }
    }
}
