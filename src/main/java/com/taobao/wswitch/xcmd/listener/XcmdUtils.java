/*
 * Keeps the xcmd version in memory on ConfigContainer and MtopSetting and on disk in
 * ConfigStoreManager's "ConfigCenterStore". The version has the form "av|cv". saveXcmdVersion
 * splits it: the first part goes under a key prefix built from the app key and env mode, the
 * second under a prefix that also holds the app version, so the second part is kept per app
 * version. queryXcmdVersion reads both parts back and joins them, putting "0" for any missing
 * part. The three singletons are fetched once when the class loads.
 */
package com.taobao.wswitch.xcmd.listener;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.MtopSetting;

public final class XcmdUtils {

       private static ConfigContainer instance = ConfigContainer.getInstance();

       private static ConfigStoreManager configStoreManager = ConfigStoreManager.getInstance();

       private static SDKConfig sdkConfig = SDKConfig.getInstance();

       private XcmdUtils(){}

       /**
     * 
* @Description: 保存xcmd最新的version值到本地存储
     */
       public static void saveXcmdVersion(String xcmdVersion) {
              if (StringUtils.isBlank(xcmdVersion)) {
                     return;
              }
              // 如果version值没有变化，则直接返回
              if (xcmdVersion.equals(instance.getXcmdVersion())) {
                     return;
              }

              if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                     TBSdkLog.i("wswitch.XcmdUtils", "[saveXcmdVersion] saveXcmdVersion called. xcmdVersion=" + xcmdVersion);
              }
              // Memory and MtopSetting are updated before the split check, so a string without a
              // bar is held in memory but never stored.
              instance.setXcmdVersion(xcmdVersion);
              MtopSetting.setXcmdVersion(xcmdVersion);
              String[] array = xcmdVersion.split("\\|");
              // split drops trailing empty strings: "12|34" gives two parts and "|34" gives "" and
              // "34", so only X_CMD_V_CV is written. "12|" gives one part, and the method returns
              // here.
              if (array == null || array.length < 2) {
                     return;
              }
              String apikey = instance.getmAppKey();
              String appVersion = instance.mAppVersion;
              if (!StringUtils.isBlank(array[0])) {
                     // A null app version leaves it out of the prefix, so X_CMD_V_AV is shared by
                     // all app versions of this app key.
                     String dor = getStoreItemKeyPrefix(apikey, null);
                     configStoreManager.saveConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore", dor,
                                  "X_CMD_V_AV", array[0]);
              }
              if (!StringUtils.isBlank(array[1])) {
                     String adr = getStoreItemKeyPrefix(apikey, appVersion);
                     configStoreManager.saveConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore", adr,
                                  "X_CMD_V_CV", array[1]);
              }
       }

       /**
     * 
* @Description: 从本地存储读取xcmd的version数据,xcmdVersion: 如“xxxxx|yyyyy”
     * @return String 数据类型
     */
       public static String queryXcmdVersion() {
              // Never returns null: with nothing stored the result is "0|0", and a stored av of
              // "12" with no cv gives "12|0".
              String apikey = instance.getmAppKey();
              String appVersion = instance.mAppVersion;
              String dor = getStoreItemKeyPrefix(apikey, null);
              String av = configStoreManager.getConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore", dor,
                           "X_CMD_V_AV");
              String adr = getStoreItemKeyPrefix(apikey, appVersion);
              String cv = configStoreManager.getConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore", adr,
                           "X_CMD_V_CV");
              String xcmdVersion = appendXcmdVersion(av, cv);
              if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                     TBSdkLog.i("wswitch.XcmdUtils", "[queryXcmdVersion] queryXcmdVersion called. " +
                           "xcmdVersion=" + xcmdVersion);
              }
              return xcmdVersion;
       }

       /**
     * 
* @Description: 拼装xcmdVersion的prefix
     * @return String 数据类型
     */
       private static String getStoreItemKeyPrefix(String apikey,
                     String appVersion) {
              // For app key "k" and app version "2.1" the prefix is "k_2.1_" followed by
              // EntityHelper.getEnvModeStr(). A blank app version gives "k_" followed by that
              // string.
              StringBuilder builder = new StringBuilder(20);
              builder.append(apikey).append("_");
              if (!StringUtils.isBlank(appVersion)) {
                     builder.append(appVersion).append("_");
              }
              builder.append(EntityHelper.getEnvModeStr());
              return builder.toString();
       }

       private static String appendXcmdVersion(String av, String cv) {
              // A blank part becomes "0", so the result always has the "av|cv" shape that
              // saveXcmdVersion splits.
              StringBuilder builder = new StringBuilder();
              if (!StringUtils.isBlank(av)) {
                     builder.append(av);
              } else {
                     builder.append("0");
              }
              builder.append("|");
              if (!StringUtils.isBlank(cv)) {
                     builder.append(cv);
              } else {
                     builder.append("0");
              }
              return builder.toString();
       }
}
