/*
 * Orientation listener that feeds OrientationPollingRunnable. onSensorChanged caches azimuth,
 * pitch and roll from TYPE_ORIENTATION events while status is STATUS_STARTING, and
 * getOrientationData turns that cache into the JSON each poll sends. Events received while stopped
 * are ignored and leave the previous values in place.
 */
package com.tmall.wireless.webview.plugins;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机方向plugin。用于模拟js 事件
 * 
 */
public class TMOrientationPlugin extends TMJsApiPlugin implements SensorEventListener {

    public static int STATUS_STOPPED = 0;
    public static int STATUS_STARTING = 1;

    public float TIMEOUT = 30000;

    private float alpha, beta, gamma;
    int status;
    static final String TAG = "TMOrientationPlugin";

    public TMOrientationPlugin() {
        this.alpha = 0;
        this.beta = 0;
        this.gamma = 0;
        this.status = STATUS_STOPPED;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (status == STATUS_STOPPED) {
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float alpha = event.values[0];
            float beta = event.values[1];
            float gamma = event.values[2];

            this.alpha = alpha;
            this.beta = beta;
            this.gamma = gamma;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    final String getOrientationData() throws JSONException {

        JSONObject data = new JSONObject();
        JSONObject datap = new JSONObject();

        // Mirrors the readings: alpha is 360 minus azimuth and beta and gamma change sign, so
        // azimuth 90, pitch 10 and roll -5 become alpha 270, beta -10 and gamma 5.
        datap.put("alpha", 360 - this.alpha);
        datap.put("beta", -this.beta);
        datap.put("gamma", -this.gamma);
        data.put("data", datap);
        data.put("code", 0);

        return data.toString();
    }

}
