/*
 * Holds a tag, label, app version and sub-version for the Tinker upgrader, filled from a Builder's
 * public fields.
 */
package com.uc.tinker.upgrade;

/**
 * Tinker更新器升级信息配置
 */
public final class UpgradeConfig {

    /**
     * 自定义tag
     */
    private String tag;

    /**
     * 自定义label
     */
    String label;

    String appVersion;

    String subVersion;

    /**
     * Copies the four builder fields as they are; the byte argument is not read.
     */
    public UpgradeConfig(Builder builder, byte unused) {
        this.tag = builder.tag;
        this.label = builder.label;
        this.appVersion = builder.appVersion;
        this.subVersion = builder.subVersion;
    }

    /**
     * 配置建造器
     */
    public static final class Builder {

        /**
         * 自定义tag
         */
        public String tag;

        /**
         * 自定义label
         */
        public String label;

        public String appVersion;

        public String subVersion;

    }
}
