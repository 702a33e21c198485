package com.briretec.scan;

import android.content.Context;
import android.content.Intent;

/**
 * 获取实际完成扫码任务的页面帮助类
 * 外部依赖扫码 sdk 使用时，可通过 initScanPageHelper() 传入真实的实现类
 */
public class ScanPageHelper {

    /**
     * Starts with the no-op provider, so lookups return null until initScanPageHelper is called.
     */
    private static IScanProvider mScanProvider = IScanProvider.DEF;

    /**
     * 初始化扫码 Intent 帮助类
     * @param scanProvider 提供扫码 intent 接口的实现类
     */
    public static void initScanPageHelper(IScanProvider scanProvider) {
        // Null is ignored, so the provider is never null once set.
        if (scanProvider != null) {
            mScanProvider = scanProvider;
        }
    }

    /**
     * Returns null when the provider has no intent for this name.
     */
    public static Intent getRealScanPageIntent(Context context, String className) {
        if (mScanProvider == null) {
            return null;
        }
        return mScanProvider.provideRealScanPageIntent(context, className);
    }
}
