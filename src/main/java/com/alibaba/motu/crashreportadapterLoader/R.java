package com.alibaba.motu.crashreportadapterLoader;

public final class R {
    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static final int alihaprotocol_test = 0x7f050006;
    }
}
