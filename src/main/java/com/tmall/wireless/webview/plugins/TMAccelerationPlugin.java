/*
 * Accelerometer listener that feeds AccelerationPollingRunnable. onSensorChanged caches the latest
 * x, y and z while status is STATUS_STARTING, and getAccelerationData serialises that cache as
 * {"data":{x,y,z},"code":0} for the poller. Readings that arrive while stopped are dropped, so the
 * poller reports the last cached values, or the initial zeros.
 */
package com.tmall.wireless.webview.plugins;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class TMAccelerationPlugin extends TMJsApiPlugin implements SensorEventListener {

    public static int STATUS_STOPPED = 0;
    public static int STATUS_STARTING = 1;

    public float TIMEOUT = 30000;

    float x, y, z;
    /**
     * The polling thread reads this on every pass; setting STATUS_STOPPED ends polling and freezes
     * the cache.
     */
    int status;
    static final String TAG = "TMAccelerationPlugin";

    public TMAccelerationPlugin() {
        this.x = 0;
        this.y = 0;
        this.z = 0;
        this.status = STATUS_STOPPED;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (status == STATUS_STOPPED) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            this.x = x;
            this.y = y;
            this.z = z;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    final String getAccelerationData() throws JSONException {
        JSONObject data = new JSONObject();
        JSONObject datap = new JSONObject();
        datap.put("x", this.x);
        datap.put("y", this.y);
        datap.put("z", this.z);
        data.put("data", datap);
        data.put("code", 0);
        return data.toString();
    }

}
