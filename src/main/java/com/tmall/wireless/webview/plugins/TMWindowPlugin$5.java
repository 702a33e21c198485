package com.tmall.wireless.webview.plugins;

import com.taobao.selvodor.webview.BrowserActivity;

class SetTitleRunnable implements Runnable {
        TMWindowPlugin plugin;
        String title;

        @Override
        public void run() {
            // plugin.ctx must be a BrowserActivity. Without an action bar the title is left as is.
            if (((BrowserActivity) plugin.ctx).getActionBar() != null) {
                ((BrowserActivity) plugin.ctx).getActionBar().setTitle(title);
            }
        }
    }
