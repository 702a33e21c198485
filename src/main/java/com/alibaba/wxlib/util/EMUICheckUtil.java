/*
 * Decides once per process whether the device runs EMUI by reading ROM build properties, and
 * caches the answer in a three-state flag. It also stores the API level property in a public field
 * for the version check. On Huawei or Honor brands, it reports the three EMUI-related properties
 * to the app monitor, but only when the first-time check passes. isHigherThanEMUI5 reads only
 * emuiLevel, so it returns false until isEMUI has run and found a non-empty level.
 */
package com.alibaba.wxlib.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Map;

public class EMUICheckUtil {
    private static final String KEY_BRAND = "ro.product.brand";
    private static final String KEY_HUAWEI_BRAND = "huawei";
    private static final String KEY_HONOR_BRAND = "honor";

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    private static final String KEY_EMUI_LEVEL = "ro.build.hw_emui_api_level";

    public static String emuiLevel;

    /**
     * -1 means not checked yet, 0 means not EMUI, and 1 means EMUI. Once it is set to 0 or 1,
     * later calls return the cached answer without reading properties.
     */
    private static int flag = -1;

    public static boolean isEMUI() {
        if (flag != -1) {
            return flag == 1;
        }

        RomBuildProperties properties = null;
        try {
            properties = RomBuildProperties.getInstance();
            emuiLevel = properties.getProperty(KEY_EMUI_LEVEL);

            boolean isHuaweiOrHonor = KEY_HONOR_BRAND.equalsIgnoreCase(Build.BRAND);

            if (isHuaweiOrHonor || KEY_HUAWEI_BRAND.equalsIgnoreCase(Build.BRAND)) {
                if (FirstTimeUtil.isFirstTimeAfterInstallation(FirstTimeUtil.FirstTimeAction.HW_EMUI_MONITOR)) {
                    for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                        if (KEY_EMUI_LEVEL.equals(entry.getKey()) || KEY_EMUI_VERSION.equals(entry.getKey()) || KEY_CONFIG_HW_SYS_VERSION.equals(entry.getKey())) {
                            AppMonitorWrapper.counterCommit("System", "EMUI", entry.getKey() + "_" + String.valueOf(entry.getValue()), 1.0);
                        }
                    }
                }
            }

            // Any one of the three keys being present counts as EMUI. The flag becomes 0 only when
            // all three lookups return null.
            flag = properties.getProperty(KEY_EMUI_VERSION, null) == null
                    && properties.getProperty(KEY_CONFIG_HW_SYS_VERSION, null) == null
                    && properties.getProperty(KEY_EMUI_LEVEL, null) == null
                    ? 0 : 1;
            return flag == 1;

        } catch (Exception e) {
            // A failure is cached as not EMUI, so later calls don't retry the read.
            flag = 0;
            return false;
        } finally {
            // Runs after both the return and the exception path. The null check covers a failure
            // inside getInstance, where there is nothing to close.
            if (properties != null) {
                properties.close();
            }
        }
    }

    public static boolean isHigherThanEMUI5() {
        if (TextUtils.isEmpty(emuiLevel)) {
            return false;
        }
        // compare the api level as a number so that e.g. "9" is lower than "11"
        try {
            return Integer.parseInt(emuiLevel.trim()) >= 11;
        } catch (NumberFormatException e) {
            // Non-numeric levels are compared as strings. For example, "9.1" fails parseInt, and
            // '9' sorts after '1', so it counts as at least "11".
            return emuiLevel.compareTo("11") >= 0;
        }
    }
}
