/*
 * Reads device and subscriber identifiers (IMEI, IMSI, Wi-Fi MAC, serial and Android ID) from the
 * matching system service, Build or secure settings, and turns a null result into "". The first
 * four methods also catch any exception, so a missing permission or service gives "" rather than a
 * crash. getAndroidId only maps null to "".
 */
package com.taobao.diandian.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识：读不到（无权限、无此硬件）时返回空串
 */
public class PhoneInfo {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOriginalImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The service lookup can return null, which is checked before the call; getDeviceId
            // throws SecurityException without the phone-state permission, and the catch below
            // turns that into "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same path as the IMEI read: a null service or a null subscriber id both end as "".
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context rather than the given one,
            // as Android advises for this service, so that no activity context is held.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNum() {
        try {
            // Build.getSerial throws SecurityException without the phone-state permission, and the
            // catch maps that to "".
            return Build.getSerial();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
