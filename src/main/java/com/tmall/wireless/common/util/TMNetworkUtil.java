/*
 * Network helpers: a Wi-Fi check against the active connection, and a static, synchronized
 * registry of status listeners shared by all callers.
 */
package com.tmall.wireless.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public final class TMNetworkUtil {

    public interface ITMNetStatusChangeListener {
    }

    private static final List<ITMNetStatusChangeListener> sListeners = new ArrayList<>();

    /**
     * True when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // All three conditions must hold: an active network exists, it is connected, and it is
        // Wi-Fi; mobile data or no network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void addNetStatusChangeListener(ITMNetStatusChangeListener listener) {
        // The list is static and shared, so additions lock on it to keep concurrent callers from
        // corrupting it.
        synchronized (sListeners) {
            // Null listeners are ignored, and a listener already present, as judged by equals, is
            // not added twice.
            if (listener != null && !sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }
}
