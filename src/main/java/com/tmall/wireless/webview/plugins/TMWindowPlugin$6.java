package com.tmall.wireless.webview.plugins;

import com.taobao.selvodor.webview.BrowserActivity;

class ShowActionBarRunnable implements Runnable {
        TMWindowPlugin plugin;

        @Override
        public void run() {
            // plugin.ctx must be a BrowserActivity. Without an action bar nothing is shown.
            if (((BrowserActivity) plugin.ctx).getActionBar() != null) {
                ((BrowserActivity) plugin.ctx).getActionBar().show();
            }
        }
    }
