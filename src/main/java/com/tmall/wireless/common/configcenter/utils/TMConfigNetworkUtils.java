/*
 * Answers two network questions for the config center: whether the active connection is Wi-Fi,
 * judged from the connectivity service, and whether a URL's host falls under the whitelist built
 * by TMConfigUtils.getWhiteList. Hosts are compared case-insensitively in isHostMatch.
 */
package com.tmall.wireless.common.configcenter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import java.net.URL;
import java.util.List;
import java.util.Locale;

public final class TMConfigNetworkUtils {

    /**
     * 判断是否是wifi网络.
     *
     * @param context 上下文
     * @return 第一个已连接或正在连接的网络是否为wifi
     */
    public static boolean isWifiNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();

        String netType = "NO";
        NetworkInfo networkInfo;
        if (networks != null) {
            // The first entry that is connected or connecting decides the answer, so with a
            // connected MOBILE listed before a connected WIFI the result is false; the order is
            // the one getAllNetworkInfo returns.
            for (int i = 0; i < networks.length; i++) {
                networkInfo = networks[i];
                if (networkInfo != null
                        && (networkInfo.getState() == NetworkInfo.State.CONNECTED
                        || networkInfo.getState() == NetworkInfo.State.CONNECTING)) {
                    netType = networkInfo.getTypeName();
                    return netType.equalsIgnoreCase("WIFI");
                }
            }
        }

        // Reached when no network is connected or connecting; netType stays NO and the result is
        // false.
        return netType.equalsIgnoreCase("WIFI");
    }

    /**
     * 判断当前实例化url是否在白名单中.
     *
     * @param url url
     * @return host是否包含白名单中的某一项
     */
    public static boolean isUrlInWhiteList(@NonNull URL url) {
        List<String> whitList = TMConfigUtils.getWhiteList();
        // No whitelist, or a URL without a host, both count as not in the list.
        if (whitList == null) {
            return false;
        }

        String host = url.getHost();
        if (host == null) {
            return false;
        }

        for (String item : whitList) {
            if (isHostMatch(host, item)) {
                return true;
            }
        }

        return false;
    }

    private static boolean isHostMatch(String host, String domain) {
        if (TMConfigStringUtils.isEmpty(domain)) {
            return false;
        }

        String lowerHost = host.toLowerCase(Locale.US);
        String lowerDomain = domain.toLowerCase(Locale.US);
        // A leading dot matches the bare domain and any subdomain: .example.com matches
        // example.com and a.example.com but not badexample.com.
        if (lowerDomain.startsWith(".")) {
            return lowerHost.endsWith(lowerDomain) || lowerHost.equals(lowerDomain.substring(1));
        }

        // Without a dot the host must equal the domain or end with a dot plus the domain, so
        // example.com matches a.example.com but not myexample.com.
        return lowerHost.equals(lowerDomain) || lowerHost.endsWith("." + lowerDomain);
    }
}
