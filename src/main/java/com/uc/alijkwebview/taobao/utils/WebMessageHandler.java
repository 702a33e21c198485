package com.uc.alijkwebview.taobao.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Takes the page-state messages of a page client (400 started, 401 finished, 402 error) and may
 * block url loads.
 */
public class WebMessageHandler extends Handler {

    public WebMessageHandler() {
        super(Looper.getMainLooper());
    }

    /** Whether url loads are blocked; none by default. */
    public boolean shouldBlock() {
        return false;
    }
}
