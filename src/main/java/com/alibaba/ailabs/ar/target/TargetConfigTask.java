package com.alibaba.ailabs.ar.target;

import android.os.AsyncTask;

import com.alibaba.ailabs.ar.utils.ArLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a target's scene config (JSON) from the url it is executed with and hands it to the
 * callback on the main thread: the object, or null when the fetch or the parse failed.
 */
public class TargetConfigTask extends AsyncTask<String, Void, JSONObject> {
    private static final String TAG = TargetConfigTask.class.getSimpleName();

    private final ITargetConfigCallback callback;
    private final String targetName;

    public TargetConfigTask(ITargetConfigCallback callback, String targetName) {
        this.callback = callback;
        this.targetName = targetName;
    }

    @Override
    protected JSONObject doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            ArLog.e(TAG, "config of " + targetName + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        callback.onResult(jsonObject != null, targetName, jsonObject);
    }
}
