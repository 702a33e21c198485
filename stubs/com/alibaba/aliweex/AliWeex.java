/* Stand-in for AliWeex (outside code, the Weex container): takes the app's adapters and registers the container's
   built-in "user" module, which hands a page's calls to the user adapter. */
package com.alibaba.aliweex;

import android.app.Application;

import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.alibaba.aliweex.adapter.module.UserModule;
import com.taobao.weex.WXSDKEngine;

public class AliWeex {
    private static final AliWeex sInstance = new AliWeex();
    private Application mApplication;
    private Config mConfig = new Config.Builder().build();

    public static AliWeex getInstance() {
        return sInstance;
    }

    public void initWithConfig(Application application, Config config) {
        mApplication = application;
        mConfig = config;
        WXSDKEngine.registerModule("user", UserModule.class);
    }

    public Application getApplication() {
        return mApplication;
    }

    public IConfigAdapter getConfigAdapter() {
        return mConfig.configAdapter;
    }

    public IUserModuleAdapter getUserModuleAdapter() {
        return mConfig.userModuleAdapter;
    }

    public static class Config {
        IConfigAdapter configAdapter;
        IUserModuleAdapter userModuleAdapter;

        public static class Builder {
            private final Config config = new Config();

            public Builder setConfigAdapter(IConfigAdapter adapter) {
                config.configAdapter = adapter;
                return this;
            }

            public Builder setUserModuleAdapter(IUserModuleAdapter adapter) {
                config.userModuleAdapter = adapter;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
