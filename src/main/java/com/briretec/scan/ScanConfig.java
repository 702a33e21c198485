/*
 * Immutable settings for one scan session, made through ConfigBuilder. BarcodeScanner reads the
 * getters to choose the page and to fill Intent extras.
 */
package com.briretec.scan;

/**
 * 扫码配置类，目前支持的配置：
 * ① 关闭闪关灯
 * ② 隐藏扫码框四角，颜色
 * ③ 阴影区域颜色
 */
@SuppressWarnings("unused")
public class ScanConfig {

    /**
     * All fields are final and copied from the builder once, so a built config does not change
     * when the builder is reused.
     */
    private final boolean torchAvailable;
    private final int rectSideColor;
    private final int shadowColor;
    private final boolean rectSideVisible;
    private final String pageClassName;

    private ScanConfig(ConfigBuilder builder) {
        this.torchAvailable = builder.torchAvailable;
        this.rectSideVisible = builder.rectSideVisible;
        this.rectSideColor = builder.rectSideColor;
        this.shadowColor = builder.shadowColor;
        this.pageClassName = builder.pageClassName;
    }

    public String getPageClassName() {
        return pageClassName;
    }

    public boolean getTorchAvailability() {
        return torchAvailable;
    }

    public boolean getRectSideVisibility() {
        return rectSideVisible;
    }

    public int getRectSideColor() {
        return rectSideColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public static class ConfigBuilder {
        /**
         * The torch button and corner marks are shown unless turned off.
         */
        private boolean torchAvailable = true;
        private boolean rectSideVisible = true;
        /**
         * Both colours default to 0 when not set, the same value the scan page uses for a missing
         * extra.
         */
        private int rectSideColor;
        private int shadowColor;
        /**
         * Null unless given; a null name is handed to the provider, which may return no Intent and
         * trigger the default page.
         */
        private String pageClassName;

        public ConfigBuilder() {}

        public ConfigBuilder(String pageClassName) {
            this.pageClassName = pageClassName;
        }

        public ConfigBuilder setPageClassName(String className) {
            pageClassName = className;
            return this;
        }

        public ConfigBuilder setTorchAvailability(boolean available) {
            torchAvailable = available;
            return this;
        }

        public ConfigBuilder setRectSideVisibility(boolean visible) {
            rectSideVisible = visible;
            return this;
        }

        public ConfigBuilder setRectSideColor(int rectSideColor) {
            this.rectSideColor = rectSideColor;
            return this;
        }

        public ConfigBuilder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        /**
         * Each call builds a new ScanConfig from the builder's current values.
         */
        public ScanConfig build() {
            return new ScanConfig(this);
        }
    }
}
