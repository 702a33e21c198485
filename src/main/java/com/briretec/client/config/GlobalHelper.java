/*
 * An eagerly created singleton that reads the installed package's version name from GlobalConfig's
 * application and keeps it.
 */
package com.briretec.client.config;

import android.app.Application;
import android.content.pm.PackageManager;

import com.taobao.selvodor.GlobalConfig;

/**
 * 应用全局信息
 */
public class GlobalHelper {

    private static final GlobalHelper sInstance = new GlobalHelper();

    private String mVersionName;

    public static GlobalHelper getInstance() {
        return sInstance;
    }

    /**
     * 当前安装包的版本名，读取失败时返回null
     */
    public String getVersionName() {
        // The value is cached only once a read succeeds; while it is still null (no application
        // yet, or a failed lookup), each call tries again.
        if (mVersionName == null) {
            Application application = GlobalConfig.getApplication();
            if (application != null) {
                try {
                    mVersionName = application.getPackageManager()
                            .getPackageInfo(application.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return mVersionName;
    }
}
