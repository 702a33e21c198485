/*
 * Static helpers that read the app's label and the current network type from the given context for
 * monitor logs.
 */
package com.taobao.selvodor.monitor.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监控日志附带的应用名与网络类型
 */
public class BaseInfoHelper {

    public static String getAppName(Context context) {
        // String.valueOf turns the label's CharSequence into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * 当前网络的类型名（如 WIFI、MOBILE），无网络时为 NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also yields NONE.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
