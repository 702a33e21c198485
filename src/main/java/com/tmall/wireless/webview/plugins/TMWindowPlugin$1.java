package com.tmall.wireless.webview.plugins;

/**
 * A no-op task; running it has no effect.
 */
class EmptyRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
