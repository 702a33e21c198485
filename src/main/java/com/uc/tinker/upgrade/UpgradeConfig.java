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

    private UpgradeConfig(Builder builder) {
        this.tag = builder.tag;
        this.label = builder.label;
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

    }
}
