/* Stand-in for the ACCS push SDK (outside code): the settings of one tagged ACCS client. */
package com.taobao.accs;

public class AccsClientConfig {
    final String appKey;
    final int configEnv;
    final String tag;

    private AccsClientConfig(Builder builder) {
        appKey = builder.appKey;
        configEnv = builder.configEnv;
        tag = builder.tag;
    }

    public static class Builder {
        private String appKey;
        private int configEnv;
        private String tag;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int configEnv) {
            this.configEnv = configEnv;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * This stub's build accepts a missing app key; ACCS's own build throws.
         */
        public AccsClientConfig build() {
            return new AccsClientConfig(this);
        }
    }
}
