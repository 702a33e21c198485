/*
 * Process-wide holder for the Application and an environment string, filled once through either
 * init overload. The first init call wins and later ones are ignored, and the Application is held
 * only through a WeakReference.
 */
package com.briretec.client.baseutils;

import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * 工具类初始化类，存储环境变量，提供有关接口
 */
public class AHBaseUtils {

    /**
     * Null until init; isInited checks only that this is set, not that the Application is still
     * reachable.
     */
    WeakReference<Application> application;
    // 应用环境
    String appEnv = "";

    static class Holder {
        private static AHBaseUtils sInstance = new AHBaseUtils();

        private Holder() {}
    }

    public static AHBaseUtils getInstance() {
        return Holder.sInstance;
    }

    /**
     * 初始化方法
     * @param app APP
     * @param env 环境
     */
    public void init(Application app, String env) {
        if (isInited()) {
            return;
        }
        application = new WeakReference<Application>(app);
        // The single-argument init leaves appEnv as the empty string.
        appEnv = env;
    }

    /**
     * 初始化方法
     * @param app APP
     */
    public void init(Application app) {
        if (isInited()) {
            return;
        }
        application = new WeakReference<Application>(app);
    }

    public boolean isInited() {
        return application != null;
    }

    /**
     * 返回Application
     * @return Application
     */
    public Application getApplication() {
        if (isInited()) {
            // Can still return null after init if the referenced Application has been
            // garbage-collected.
            return application.get();
        }
        return null;
    }

    /**
     * 返回环境
     * @return env
     */
    public String getAppEnvironment() {
        return appEnv;
    }

}
