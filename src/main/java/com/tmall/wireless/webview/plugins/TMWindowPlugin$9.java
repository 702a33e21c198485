package com.tmall.wireless.webview.plugins;

import com.taobao.selvodor.webview.BrowserActivity;

/**
 * Casts plugin.ctx to BrowserActivity, so any other context throws ClassCastException.
 */
class SetPortraitRunnable implements Runnable {
        TMWindowPlugin plugin;

        @Override
        public void run() {
            ((BrowserActivity) plugin.ctx).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
