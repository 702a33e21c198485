/*
 * Adapts the update SDK's logger interface to AHLog, sending each level, with or without a
 * throwable, to the matching AHLog call under the UpdaterSdk tag. Every method returns 0 whatever
 * the message.
 */
package com.briretec.inspect.update;

import com.taobao.diandian.util.AHLog;
import com.taobao.update.datasource.logger.Log;

public class UpdaterSdkLoggerWrapper implements Log {

    private static final String TAG = "UpdaterSdk";

    public UpdaterSdkLoggerWrapper() {

    }


    @Override
    public int v(String message) {
        AHLog.Logv(TAG, message);
        return 0;
    }

    @Override
    public int d(String message) {
        AHLog.Logd(TAG, message);
        return 0;
    }

    @Override
    public int i(String message) {
        AHLog.Logi(TAG, message);
        return 0;
    }

    @Override
    public int w(String message) {
        AHLog.Logw(TAG, message);
        return 0;
    }

    @Override
    public int w(String message, Throwable throwable) {
        AHLog.Logw(TAG, message, throwable);
        return 0;
    }

    @Override
    public int e(String message) {
        AHLog.Loge(TAG, message);
        return 0;
    }

    @Override
    public int e(String message, Throwable throwable) {
        AHLog.Loge(TAG, message, throwable);
        return 0;
    }



}
