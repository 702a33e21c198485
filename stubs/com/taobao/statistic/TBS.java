/* Stand-in for the TBS statistics SDK (outside code): the older facade over UT; each hit goes to UT's default tracker, which logs it. */
package com.taobao.statistic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TBS {

    public static void updateUserAccount(String nick, String userId) {
        UTAnalytics.getInstance().updateUserAccount(nick, userId);
    }

    private static void commit(String page, int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
        Map<String, String> hit = new HashMap<>();
        if (args != null) {
            hit.putAll(args);
        }
        put(hit, "PAGE", page);
        hit.put("EVENTID", String.valueOf(eventId));
        put(hit, "ARG1", arg1);
        put(hit, "ARG2", arg2);
        put(hit, "ARG3", arg3);
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
    }

    private static void put(Map<String, String> hit, String key, Object value) {
        if (value != null) {
            hit.put(key, String.valueOf(value));
        }
    }

    private static Map<String, String> toMap(Properties properties) {
        Map<String, String> map = new HashMap<>();
        if (properties != null) {
            for (String name : properties.stringPropertyNames()) {
                map.put(name, properties.getProperty(name));
            }
        }
        return map;
    }

    public static class Page {
        public static void enter(String pageName) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(pageName, pageName);
        }

        public static void leave(String pageName) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageName);
        }

        public static void updatePageProperties(String pageName, Properties properties) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageName, toMap(properties));
        }

        public static void ctrlClicked(CT type, String controlName) {
            String page = UTPageHitHelper.getInstance().getCurrentPageName();
            commit(page, 2101, page + "_" + type + "-" + controlName, null, null, null);
        }

        public static void buttonClicked(String buttonName) {
            ctrlClicked(CT.Button, buttonName);
        }
    }

    public static class Adv {
        public static void ctrlClicked(String pageName, CT type, String controlName, String... kvs) {
            commit(pageName, 2101, pageName + "_" + type + "-" + controlName, null, null,
                    Ext.kvsToMap(kvs));
        }
    }

    public static class Ext {
        public static void commitEvent(int eventId, Object... args) {
            Map<String, String> map = new HashMap<>();
            map.put("ARGS", Arrays.toString(args));
            commit(UTPageHitHelper.getInstance().getCurrentPageName(), eventId, null, null, null, map);
        }

        public static void commitEvent(String pageName, int eventId, Object arg1) {
            commit(pageName, eventId, arg1, null, null, null);
        }

        public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2) {
            commit(pageName, eventId, arg1, arg2, null, null);
        }

        public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
            commit(pageName, eventId, arg1, arg2, arg3, kvsToMap(kvs));
        }

        /** A named custom event (19999) with the given properties. */
        public static void commitEvent(String eventName, Properties properties) {
            commit(UTPageHitHelper.getInstance().getCurrentPageName(), 19999, eventName, null, null, toMap(properties));
        }

        public static void commitEventBegin(String eventName, Properties properties) {
            commitEvent(eventName, properties);
        }

        /** "k=v" strings as a map; an entry without "=" is kept under its own text. */
        static Map<String, String> kvsToMap(String... kvs) {
            Map<String, String> map = new HashMap<>();
            if (kvs != null) {
                for (String kv : kvs) {
                    if (kv == null) {
                        continue;
                    }
                    int eq = kv.indexOf('=');
                    map.put(eq < 0 ? kv : kv.substring(0, eq), eq < 0 ? "" : kv.substring(eq + 1));
                }
            }
            return map;
        }
    }
}
