package com.tmall.wireless.webview.plugins;

import android.view.View;

class SetLayerTypeRunnable implements Runnable {
        TMWindowPlugin plugin;
        boolean hardwareFlag;

        @Override
        public void run() {
            // true clears the layer type to LAYER_TYPE_NONE, while false forces software
            // rendering.
            if (hardwareFlag) {
                plugin.webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } else {
                plugin.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }
