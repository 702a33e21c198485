/* Stand-in for the UC WebView core (outside code): global core settings by key. */
package com.uc.webview.export.extension;

import java.util.concurrent.ConcurrentHashMap;

public class UCSettings {
    private static final ConcurrentHashMap<String, Boolean> sBoolValues = new ConcurrentHashMap<>();

    public static void setGlobalBoolValue(String key, boolean value) {
        sBoolValues.put(key, value);
    }

    public static boolean getGlobalBoolValue(String key) {
        Boolean value = sBoolValues.get(key);
        return value != null && value;
    }
}
