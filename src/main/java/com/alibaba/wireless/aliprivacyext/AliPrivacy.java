package com.alibaba.wireless.aliprivacyext;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.aliprivacy.AliPrivacyCore;
import com.alibaba.wireless.aliprivacy.ApLog;
import com.alibaba.wireless.aliprivacy.AuthRequestListener;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacy.PermissionRequestListener;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.alibaba.wireless.aliprivacy.util.CoreCommonUtils;
import com.alibaba.wireless.aliprivacyext.config.OrangeConfigAdapter;
import com.alibaba.wireless.aliprivacyext.plugins.PluginRegistry;
import com.alibaba.wireless.aliprivacyext.store.PrivacyStore;
import com.alibaba.wireless.aliprivacyext.track.EasyTrack;
import com.alibaba.wireless.aliprivacyext.track.sink.ContextTrackSink;

import java.util.concurrent.atomic.AtomicBoolean;

public class AliPrivacy {

    private static final AtomicBoolean hasCoreInited = new AtomicBoolean(false);

    static class InstanceHolder {
        public static final AliPrivacy INSTANCE = new AliPrivacy();

        private InstanceHolder() {
        }
    }

    public static AliPrivacy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * @param context app context
     */
    public static void init(Context context) {
        initCore(context);
        PluginRegistry.init();
        PrivacyStore.init(context);
        EasyTrack.init(context);
        EasyTrack.register(new ContextTrackSink(context));
    }

    /**
     * @param context app context
     * @param userInfo user info
     */
    public static void init(Context context, String userInfo) {
        initCore(context);
        PluginRegistry.init();
        PrivacyStore.init(context);
        PrivacyStore.setUserInfo(userInfo);
        EasyTrack.init(context);
        EasyTrack.register(new ContextTrackSink(context));
    }

    public static synchronized void initCore(Context context) {
        if (hasCoreInited.get()) {
            ApLog.d("initCore", "already inited");
            return;
        }
        ApLog.setEnable(CoreCommonUtils.isDebug(context));
        AliPrivacyCore.init(context, new OrangeConfigAdapter(), null);
        hasCoreInited.set(true);
    }

    /**
     * @param userInfo user info
     */
    public static void registerUserInfo(String userInfo) {
        PrivacyStore.setUserInfo(userInfo);
    }

    /**
     * check and get auth status
     * @param activity activity
     * @param authType the type you want to check
     * @return authStatus
     * @deprecated use new getAuthStatus
     */
    @Deprecated
    public AuthStatus getAuthStatus(Activity activity, AuthType authType) {
        return AliPrivacyCore.getAuthStatus(activity, authType);
    }

    public AuthStatus getAuthStatus(Activity activity, String permission) {
        return AliPrivacyCore.getAuthStatus(activity, new String[]{permission});
    }

    /**
     *  recommend switch query
     * @param fromSource recommend switch from
     * @return recommend switch status
     */
    public boolean recommendSwitchWithFromSource(String fromSource) {
        return PrivacyStore.getRecommendSwitch(fromSource);
    }

    /**
     * open app setting
     * @param context context
     */
    public void openAuthSettings(Context context) {
        AliPrivacyCore.openAuthSettings(context);
    }

    /**
     * open app setting, with open app setting listener
     * @param context context
     * @param listener open app setting listener
     */
    public void openAuthSettings(Context context, OnOpenSettingListener listener) {
        AliPrivacyCore.openAuthSettings(context, listener);
    }

    /**
     * request auth
     * @param context context
     * @param authType the type you want to request
     * @param requestListener request auth listener
     * @deprecated use new requestAuth
     */
    @Deprecated
    public void requestAuth(Context context, AuthType authType, AuthRequestListener requestListener) {
        AliPrivacyCore.requestAuth(context, authType, requestListener);
    }

    public void requestAuth(Context context, String[] permissions, PermissionRequestListener requestListener) {
        AliPrivacyCore.requestAuth(context, permissions, requestListener);
    }


    private AliPrivacy() {
    }

}
