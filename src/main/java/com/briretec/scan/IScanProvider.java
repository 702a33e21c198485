/*
 * Maps a page class name to a scan-page Intent; DEF returns null, so BarcodeScanner falls back to
 * its built-in page.
 */
package com.briretec.scan;

import android.content.Context;
import android.content.Intent;

/**
 * 用于提供与实际完成扫码任务跳转指向页面的接口，外部不需要关心
 */
public interface IScanProvider {

    /**
     * 默认提供一个空实现
     * 防止调用空对象引起 npe
     */
    IScanProvider DEF = new IScanProvider() {
        @Override
        public Intent provideRealScanPageIntent(Context context, String pageClassName) {
            // A null here means no resolvable Intent, which triggers the default-page fallback.
            return null;
        }
    };

    Intent provideRealScanPageIntent(Context context, String pageClassName);
}
