package com.tmall.wireless.webview.plugins;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
        TMWindowPlugin plugin;
        String textOnProgressBar;

        @Override
        public void run() {
            // Reuses the held dialog, so a second show only replaces its message.
            if (plugin.mProgressDialog == null) {
                plugin.mProgressDialog = new ProgressDialog(plugin.ctx);
            }

            plugin.mProgressDialog.setMessage(textOnProgressBar);
            plugin.mProgressDialog.show();
        }
    }
