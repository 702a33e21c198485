/*
 * Streams orientation readings to a JavaScript callback. While the plugin's status stays
 * STATUS_STARTING, the loop sleeps timeFrequency milliseconds, converts the plugin's cached angles
 * to JSON and sends them with the callback kept open for more deliveries. The three
 * package-private fields must be set before run starts.
 */
package com.tmall.wireless.webview.plugins;

import com.taobao.diandian.util.TaoLog;
import com.tmall.wireless.bridge.tminterface.webview.TMPluginResult;

import org.json.JSONException;

/**
 * 方向传感器轮询任务
 * 
 */
class OrientationPollingRunnable implements Runnable {
    TMOrientationPlugin plugin;
    long timeFrequency;
    String callbackId;

    @Override
    public void run() {
        // Status is checked only between deliveries, so a stop that lands during the sleep still
        // lets one more reading go out.
        while (plugin.status == TMOrientationPlugin.STATUS_STARTING) {
            try {
                Thread.sleep(timeFrequency);
                String result = plugin.getOrientationData();
                TaoLog.Loge(TMOrientationPlugin.TAG, "startGetOrientation " + result);
                TMPluginResult pluginResult = new TMPluginResult(TMPluginResult.Status.OK, result);
                pluginResult.setKeepCallback(true);
                plugin.notifySendJsCallback(pluginResult.getStatus(), pluginResult.getJSONString(),
                        callbackId);
            } catch (JSONException e) {
                TMPluginResult errRes = new TMPluginResult(TMPluginResult.Status.JSON_EXCEPTION);
                plugin.notifySendJsCallback(errRes.getStatus(), errRes.getJSONString(), callbackId);
            } catch (InterruptedException e) {
                // An interrupt does not end the loop: it reports ERROR and keeps polling while
                // status is still starting.
                TMPluginResult errRes = new TMPluginResult(TMPluginResult.Status.ERROR);
                plugin.notifySendJsCallback(errRes.getStatus(), errRes.getJSONString(), callbackId);
            }
        }
    }

}
