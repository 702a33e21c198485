/*
 * A Timer task that takes one blow sample per tick through the plugin's recordBlow.
 */
package com.tmall.wireless.webview.plugins;

import java.util.TimerTask;

class BlowRecordTask extends TimerTask {

    TMBlowPlugin plugin;

    @Override
    public void run() {
        plugin.recordBlow();
    }

}
