/* Stand-in for the WangXin SDK's network watcher (outside code): the kind of the active network, from the
 * system's connectivity service. */
package com.alibaba.mobileim.channel.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wxlib.util.SysUtil;

public class DataNetworkManager {
    public enum DataNetworkType {
        NONE, WIFI, MOBILE, OTHER
    }

    private static final DataNetworkManager sInstance = new DataNetworkManager();

    public static DataNetworkManager getInstance() {
        return sInstance;
    }

    public DataNetworkType getDataNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) SysUtil.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return DataNetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return DataNetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return DataNetworkType.MOBILE;
            default:
                return DataNetworkType.OTHER;
        }
    }
}
