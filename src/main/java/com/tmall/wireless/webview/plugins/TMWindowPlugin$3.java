package com.tmall.wireless.webview.plugins;

class DismissProgressRunnable implements Runnable {
        TMWindowPlugin plugin;

        @Override
        public void run() {
            if (plugin.mProgressDialog != null) {
                plugin.mProgressDialog.dismiss();
                // Clearing the field makes the next show build a fresh dialog.
                plugin.mProgressDialog = null;
            }
        }
    }
