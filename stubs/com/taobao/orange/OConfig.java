/* Stand-in for the Orange config SDK (outside code): the init settings; the local store needs none of them. */
package com.taobao.orange;

public class OConfig {
    public static class Builder {
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            return this;
        }

        public Builder setEnv(int env) {
            return this;
        }

        public Builder setServerType(int serverType) {
            return this;
        }

        public Builder setIndexUpdateMode(int indexUpdateMode) {
            return this;
        }

        public Builder setTime(long time) {
            return this;
        }

        public OConfig build() {
            return new OConfig();
        }
    }
}
