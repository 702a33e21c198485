package com.taobao.atlas.update.util;

import android.os.Build;

public class PatchMerger {

    private static int BUFFEREDSIZE = 1024;

    private static String MAIN_DEX = "com.taobao.maindex";

    // merging is only supported below Lollipop
    private static boolean supportMerge = Build.VERSION.SDK_INT < 21;
}
