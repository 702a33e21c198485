package com.taobao.android.alivfsdb;

public final class R {

    public static final class string {
        public static final int app_name = 2131624094;

        private string() {
        }
    }

    private R() {
    }
}
