/*
 * Sorts the active connection into four kinds and, for a mobile network, maps the telephony
 * subtype onto a generation. Both methods read the same active network through activeNetwork. A
 * missing service or no active network gives DISCONNECT or UNKNOWN.
 */
package com.taobao.mobile.dipei.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's connection: its kind (none, Wi-Fi, mobile, other) and, on a mobile network, its generation.
 */
public class NetworkListener {

    public enum ConnectType {
        CONNECT_TYPE_DISCONNECT, CONNECT_TYPE_WIFI, CONNECT_TYPE_MOBILE, CONNECT_TYPE_OTHER
    }

    public enum MobileNetworkType {
        MOBILE_NETWORK_TYPE_UNKNOWN, MOBILE_NETWORK_TYPE_2G, MOBILE_NETWORK_TYPE_3G, MOBILE_NETWORK_TYPE_4G
    }

    public static ConnectType getConnectType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is still connecting counts as disconnected.
        if (info == null || !info.isConnected()) {
            return ConnectType.CONNECT_TYPE_DISCONNECT;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ConnectType.CONNECT_TYPE_WIFI;
        }
        // Connected types other than Wi-Fi and mobile, such as Ethernet, become OTHER.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? ConnectType.CONNECT_TYPE_MOBILE
                : ConnectType.CONNECT_TYPE_OTHER;
    }

    public static MobileNetworkType getMobileNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // This check does not require the network to be connected, so a mobile network that is
        // still connecting is still graded; Wi-Fi and other types give UNKNOWN.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // 5G (NR) is grouped with LTE under 4G, the highest value the enum has.
            case TelephonyManager.NETWORK_TYPE_NR:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
            default:
                // Every subtype not listed above, such as UMTS or HSPA+, falls through to 3G.
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
