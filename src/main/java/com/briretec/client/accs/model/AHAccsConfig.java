/*
 * Holds the app key, secret, ttid and environment that AccsRegister needs; appkey and ttid are
 * required, while appSecret may stay null and env defaults to 0.
 */
package com.briretec.client.accs.model;

import android.text.TextUtils;

/**
 * AccsConfig.
 */
public class AHAccsConfig {
    private String appkey;
    private String appSecret;
    private String ttid;
    /**
     * Environment code passed unchanged to TaobaoRegister.setEnv and the client builder.
     */
    private int env = 0;

    /**
     * Leaves appSecret null, and AccsRegister passes it to TaobaoRegister.register as it is.
     */
    public AHAccsConfig(String appkey, String ttid) {
        this.appkey = appkey;
        this.ttid = ttid;
    }

    public AHAccsConfig(String appkey, String ttid, String appSecret) {
        this.appkey = appkey;
        this.appSecret = appSecret;
        this.ttid = ttid;
    }

    public AHAccsConfig(String appkey, String ttid, String appSecret, int env) {
        this.appkey = appkey;
        this.appSecret = appSecret;
        this.ttid = ttid;
        this.env = env;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    /**
     * True when appkey or ttid is null or empty; for example appkey "k" with ttid "" counts as
     * empty and register stops early. appSecret is not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(appkey) || TextUtils.isEmpty(ttid);
    }
}
