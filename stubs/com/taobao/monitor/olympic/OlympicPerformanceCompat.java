/* Stand-in for the Olympic monitor (outside code): the performance policy; the stand-in detects nothing. */
package com.taobao.monitor.olympic;

public class OlympicPerformanceCompat {
    public static void setPerformancePolicy(Policy policy) {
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
