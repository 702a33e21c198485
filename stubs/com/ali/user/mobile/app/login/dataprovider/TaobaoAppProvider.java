/*
 * Stand-in for the AliUser sign-in SDK (outside code): the app's settings for the SDK. Login.init fills
 * the context, ttid and environment; the device id is the device's ANDROID_ID. The app key, the Alipay
 * SSO key and the guide art overrides have no source here and stay null.
 */
package com.ali.user.mobile.app.login.dataprovider;

import android.content.Context;
import android.provider.Settings;

public class TaobaoAppProvider {
    public boolean needWindVaneInit = true;
    public boolean needSsoV2Login;
    public boolean needSsoV2LoginUI;
    public boolean needSsoLogin;
    public boolean needPwdGuide = true;
    protected Context context;
    protected String ttid;
    protected int envType;
    protected String appKey;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setTTID(String ttid) {
        this.ttid = ttid;
    }

    public String getTTID() {
        return ttid;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public int getEnvType() {
        return envType;
    }

    public String getAppkey() {
        return appKey;
    }

    public String getDeviceId() {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The host has no telephony: no IMEI. */
    public String getImei() {
        return null;
    }

    /** The host has no telephony: no IMSI. */
    public String getImsi() {
        return null;
    }

    public String getAlipaySsoDesKey() {
        return null;
    }

    public boolean isNeedTaobaoSsoGuide() {
        return needSsoV2LoginUI;
    }

    public boolean isNeedAlipaySsoGuide() {
        return needSsoLogin;
    }

    public boolean isNeedPwdGuide() {
        return needPwdGuide;
    }

    public String getGuideBackground() {
        return null;
    }

    public String getGuideCloseResource() {
        return null;
    }

    public String getGuidePwdLoginResource() {
        return null;
    }
}
