/* Stand-in for the Olympic monitor (outside code): the VM policy; the stand-in detects nothing. */
package com.taobao.monitor.olympic;

public class OlympicVmCompat {
    public static void setPolicy(Policy policy) {
    }

    public static class Policy {
        public static class Builder {
            public Builder detectNonSdkApiUsage() {
                return this;
            }

            public Builder detectContentUriWithoutPermission() {
                return this;
            }

            public Builder detectLeakedClosableObjects() {
                return this;
            }

            public Builder detectLeakedRegistrationObjects() {
                return this;
            }

            public Builder detectLeakedSqlLiteObjects() {
                return this;
            }

            public Policy build() {
                return new Policy();
            }
        }
    }
}
