/*
 * Reads the app version name and device and network identifiers (IMEI, IMSI, Android ID, Wi-Fi
 * SSID, MAC address, a non-loopback IPv4 address), through the application held by AHBaseUtils or
 * through java.net interfaces. Each identifier getter fills a static field on its first complete
 * attempt and then returns that field, so later calls skip the system lookup. A failed lookup is
 * caught, printed with printStackTrace and stored as "", so it is not retried. When no application
 * is available, the getters that need one return "" without storing anything, so a later call can
 * try again.
 */
package com.taobao.selvodor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.briretec.client.baseutils.AHBaseUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class AHDeviceInfoUtils {

     /**
      * Each cache field stays null until its getter has run once to completion; afterwards it
      * holds either the value or "".
      */
     private static String sIMEI = null; //设备的国际识别码，International Mobile Equipment Identity
     private static String sAndroidId = null;
     private static String sSSID = null; //WiFi ssid
     private static String sMacAddress = null; //无线网卡硬件地址
     private static String sIMSI = null; //用户的国际识别号，International Mobile Subscriber Identification Number
     private static String sLocalIPAddress = null;
     /**
      * Not cached: every call queries PackageManager again. Returns null when no application is
      * set or when the own package cannot be found.
      */
     public static String getVersionName() {
          if (AHBaseUtils.getInstance().getApplication() == null) {
               return null;
          }
          String versionName = null;
          try {
               PackageManager pm = AHBaseUtils.getInstance().getApplication().getApplicationContext().getPackageManager();
               PackageInfo pi = pm.getPackageInfo(AHBaseUtils.getInstance().getApplication().getApplicationContext().getPackageName(), 0);
               versionName = pi.versionName;
          } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
          }
          return versionName;
     }


     /**
      * 获取IMEI (International Mobile Equipment Identity = 移动设备国际身份证号)
      * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
      */

     @SuppressLint("MissingPermission")
     public static String getImei() {
          // Null means not yet looked up; a stored "" from an earlier failure also short-circuits
          // here.
          if (sIMEI == null) {
               if (AHBaseUtils.getInstance().getApplication() == null) {
                    // Returned without caching, so the lookup runs again once the application
                    // exists.
                    return "";
               }
               // Throwable is caught because a missing READ_PHONE_STATE permission surfaces as a
               // SecurityException and a null service as a NullPointerException; both end as "".
               try {
                    TelephonyManager manager = (TelephonyManager) AHBaseUtils.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                    sIMEI = manager.getDeviceId();
               } catch (Throwable e) {
                    e.printStackTrace();
               }
               // Turns both a null result and a caught failure into the cached "".
               if (sIMEI == null) {
                    sIMEI = "";
               }
          }
          return sIMEI;
     }

     /**
      * 获取IMSI (International Mobile Subscriber Identification Number = 国际移动用户识别码)
      * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
      */

     @SuppressLint("MissingPermission")
     public static String getImsi() {
          if(sIMSI == null) {
               if (AHBaseUtils.getInstance().getApplication() == null) {
                    return "";
               }
               try {
                    TelephonyManager iPhoneManager = (TelephonyManager) AHBaseUtils.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                    // A null TelephonyManager is checked here, leaving sIMSI null so it becomes ""
                    // below.
                    if(iPhoneManager != null) {
                         sIMSI = iPhoneManager.getSubscriberId();
                    }
               } catch (Throwable e) {
                    e.printStackTrace();
               }
               if(sIMSI == null) {
                    sIMSI = "";
               }
          }
          return sIMSI;
     }

     /**
      * 获取Android ID
      */

     public static String getAndroidId() {
          if(sAndroidId == null) {
               if (AHBaseUtils.getInstance().getApplication() == null) {
                    return "";
               }
               try {
                    sAndroidId = Settings.Secure.getString(AHBaseUtils.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
               } catch (Throwable e) {
                    e.printStackTrace();
               }
               if(sAndroidId == null) {
                    sAndroidId = "";
               }
          }
          return sAndroidId;
     }

     /**
      * 获取已连接wifi的ssid
      * <p>需要权限：{@code <uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />}</p>
      *
      * @return WiFi的ssid
      */

     public static String getWiFiSSID() {
          if(sSSID == null) {
               if (AHBaseUtils.getInstance().getApplication() == null) {
                    return "";
               }
               try {
                    android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) AHBaseUtils.getInstance().getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    android.net.wifi.WifiInfo info = wm.getConnectionInfo();
                    // Null connection info leaves sSSID null, which is then cached as "".
                    if (info != null) {
                         sSSID = info.getSSID();
                    }
               } catch (Throwable e) {
                    e.printStackTrace();
               }
               if (sSSID == null) {
                    sSSID = "";
               }
          }
          return sSSID;
     }

     /**
      * 获取Mac地址
      */

     public static String getMacAddress() {
          // Needs no application, so there is no early "" return; it works only from
          // NetworkInterface and the wifi.interface system property.
          if(sMacAddress == null) {
               try {
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    // A null enumeration means no interfaces were reported; sMacAddress then ends
                    // as "".
                    if (interfaces != null) {
                         // 通过反射读取系统属性 wifi.interface，默认 wlan0
                         String interfaceName = (String) Class.forName("android.os.SystemProperties")
                                   .getMethod("get", String.class, String.class).invoke(null, "wifi.interface", "wlan0");
                         String name = null;

                         while (interfaces.hasMoreElements()) {
                              NetworkInterface iF = interfaces.nextElement();
                              name = iF.getName();
                              // Only the interface whose name matches the property, ignoring case,
                              // is read.
                              if (!interfaceName.equalsIgnoreCase(name)) continue;
                              byte[] addr = iF.getHardwareAddress();
                              // An interface without a hardware address is skipped rather than
                              // cached, so a later match can still fill the value.
                              if (addr == null || addr.length == 0) {
                                   continue;
                              }
                              StringBuilder buf = new StringBuilder();
                              for (byte b : addr) {
                                   // %02X gives two upper-case hex digits per byte, treating
                                   // negative bytes as unsigned; bytes 0x02 and 0xAB make the
                                   // buffer "02:AB:".
                                   buf.append(String.format("%02X:", b));
                              }
                              if (buf.length() > 0) {
                                   // Drops the trailing colon, turning "02:AB:" into "02:AB".
                                   buf.deleteCharAt(buf.length() - 1);
                              }
                              // The loop keeps going after a match, so if several interfaces
                              // matched, the last one with an address is cached.
                              sMacAddress = buf.toString();
                         }
                    }

               } catch (Throwable e) {
                    e.printStackTrace();
               }
               if (sMacAddress == null) {
                    sMacAddress = "";
               }
          }
          return sMacAddress;

     }

     /**
      * Walks every interface and its addresses, skipping loopback ones, and treats an address
      * whose text has no ':' as IPv4, since IPv6 text always contains colons. Cached like the
      * other getters; "" if none is found or on error.
      */
     public static String getLocalIPAddress() {
          if(sLocalIPAddress == null) {

               try {
                    // Collections.list throws NullPointerException when getNetworkInterfaces
                    // returns null; it is caught below and the result becomes "".
                    List<NetworkInterface> nifs = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface ni : nifs) {
                         List<InetAddress> addrs = Collections.list(ni.getInetAddresses());
                         for (InetAddress address : addrs) {
                              if (!address.isLoopbackAddress()) {
                                   String ip = address.getHostAddress();
                                   boolean isIPv4 = ip.indexOf(':') < 0;
                                   if (isIPv4) {
                                        sLocalIPAddress = ip;
                                        // This break leaves only the inner address loop; the outer
                                        // loop continues, so a later interface with an IPv4
                                        // address replaces an earlier one and the last match is
                                        // cached.
                                        break;
                                   }
                              }
                         }
                    }
               } catch (Throwable ex) {
                    ex.printStackTrace();
               }

               if(sLocalIPAddress == null) {
                    sLocalIPAddress = "";
               }
          }
          return sLocalIPAddress;
     }
}
