/* Stand-in for the Olympic monitor (outside code): the thread policy; the stand-in detects nothing. */
package com.taobao.monitor.olympic;

public class OlympicThreadCompat {
    public static void setPolicy(Policy policy) {
    }

    public static class Policy {
        public static class Builder {
            public Builder detectAll() {
                return this;
            }

            public Policy build() {
                return new Policy();
            }
        }
    }
}
