/*
 * Holds the app key, ttid and env used for push setup, along with credentials for each vendor push
 * channel and a flag that disables one channel. The constructor sets every vendor credential to an
 * empty string. Builder collects the credentials through chained setters. build then copies them
 * onto a config created with the given app key, ttid and env.
 */
package com.briretec.client.model;

public class PushChannelConfig {

    private String mHwAppId;  //华为推送id

    private String mXmAppId;  //小米推送id

    private String mXmAppKey;  //小米推送Key

    private String mOppoAppKey;  //Oppo推送Key

    private String mOppoAppSecret;  //Oppo推送Secret

    /**
     * Package-private and without a setter here; Builder.build is what assigns it.
     */
    boolean isVivoChannelDisable=false;

    private String mMzAppId;  //魅族推送id

    private String mMzAppKey;  //魅族推送key

    private int env = 0; //环境
    
    private String appkey;
    private String appSecret;
    private String ttid; //来源渠道编码

    /**
     * A config made directly here has every vendor credential empty and isVivoChannelDisable
     * false.
     */
    public PushChannelConfig(String appkey, String ttid, int env) {
        this.mHwAppId = "";
        this.mXmAppId = "";
        this.mXmAppKey  = "";
        this.mOppoAppKey = "";
        this.mOppoAppSecret = "";
        this.isVivoChannelDisable = false;
        this.mMzAppId = "";
        this.mMzAppKey = "";
        this.appkey = appkey;
        this.env = env;
        this.ttid = ttid;
    }

    public String getAppkey(){
        return appkey;
    }
    
    public String getAppSecret(){
        return appSecret;
    }

    public String getmHwAppId() {
        return mHwAppId;
    }

    public String getmXmAppId() {
        return mXmAppId;
    }

    public String getmXmAppKey() {
        return mXmAppKey;
    }

    public String getmOppoAppKey() {
        return mOppoAppKey;
    }

    public String getmOppoAppSecret() {
        return mOppoAppSecret;
    }

    public String getmMzAppId() {
        return mMzAppId;
    }

    public String getmMzAppKey() {
        return mMzAppKey;
    }

    public boolean isVivoChannelDisable() {
        return isVivoChannelDisable;
    }

    
    public String getTtid(){
        return ttid;
    }

    public int getEnv() {
        return env;
    }

    public static class Builder {

        private String mHwAppId = "";  //华为推送id

        private String mXmAppId = "";  //小米推送id

        private String mXmAppKey = "";  //小米推送Key

        private String mOppoAppKey = "";   //Oppo推送Key

        private String mOppoAppSecret = "";    //Oppo推送Secret

        /**
         * Defaults to true, the opposite of the constructor, so a built config reports
         * isVivoChannelDisable true unless setVivoChannelDisable(false) is called.
         */
        boolean isVivoChannelDisable = true;

        private String mMzAppId = "";    //魅族推送id

        private String mMzAppKey = "";   //魅族推送key

        /**
         * Each setter overwrites earlier values and returns this for chaining; a null argument
         * replaces the empty-string default with null.
         */
        public Builder setHuaweiChannel(String appid) {
            mHwAppId = appid;
            return this;
        }

        public Builder setXiaomiChannel(String appid, String appKey) {
            mXmAppKey = appKey;
            mXmAppId = appid;
            return this;
        }

        public Builder setOppoChannel(String appKey, String appSecret) {
            mOppoAppKey = appKey;
            mOppoAppSecret = appSecret;
            return this;
        }

        public Builder setVivoChannelDisable(boolean isVivoChannelDisable) {
            this.isVivoChannelDisable = isVivoChannelDisable;
            return this;
        }

        public Builder setFlymeChannel(String appId, String appKey) {
            mMzAppId = appId;
            mMzAppKey = appKey;
            return this;
        }

        /**
         * Takes appkey, ttid and env here rather than through setters. The builder keeps its
         * values, so it can build further configs, and later setter calls do not change a config
         * already built.
         */
        public PushChannelConfig build(String appkey, String ttid, int env) {
            PushChannelConfig pushChannelConfig = new PushChannelConfig(appkey, ttid, env);
            pushChannelConfig.mHwAppId = mHwAppId;
            pushChannelConfig.mXmAppId = mXmAppId;
            pushChannelConfig.mXmAppKey = mXmAppKey;
            pushChannelConfig.mOppoAppKey = mOppoAppKey;
            pushChannelConfig.mOppoAppSecret = mOppoAppSecret;
            pushChannelConfig.isVivoChannelDisable = isVivoChannelDisable;
            pushChannelConfig.mMzAppId = mMzAppId;
            pushChannelConfig.mMzAppKey = mMzAppKey;
            return pushChannelConfig;
        }
    }
}
