/* Stand-in for the image strategy library (outside code): the strategy settings of one use. */
package com.taobao.tao.image;

public class ImageStrategyConfig {
    public final String name;
    public final boolean forceWebPOn;

    private ImageStrategyConfig(Builder builder) {
        name = builder.name;
        forceWebPOn = builder.forceWebPOn;
    }

    public static Builder newBuilderWithName(String name) {
        return new Builder(name);
    }

    public static class Builder {
        private final String name;
        private boolean forceWebPOn;

        Builder(String name) {
            this.name = name;
        }

        public Builder forceWebPOn(boolean on) {
            forceWebPOn = on;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
