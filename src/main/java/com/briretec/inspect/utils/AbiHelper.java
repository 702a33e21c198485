/*
 * Combines the APK ABI type string from GlobalConfig with the pointer size that AbiInfo reports
 * for the device.
 */
package com.briretec.inspect.utils;

import android.content.Context;

import com.taobao.selvodor.GlobalConfig;
import com.uc.platform.base.AbiInfo;

/**
 * 包管理工具
 */
public class AbiHelper {
    /**
     * 是否是用64位包在一个支持32位的设备上运行
     */
    public static boolean isIn32Device64AbiApkStatus(Context context) {
        return GlobalConfig.getApkAbiTypeStr() == "64"
                && AbiInfo.getPointerSize(context) != 8;
    }

    /**
     * 是否是用64位包在一个支持64位的设备上运行
     */
    public static boolean is64Device64AbiApk(Context context) {
        // This uses the same ABI-string test as above, but here only a pointer size of exactly 8
        // counts as a 64-bit device.
        return GlobalConfig.getApkAbiTypeStr() == "64"
                && AbiInfo.getPointerSize(context) == 8;
    }
}
