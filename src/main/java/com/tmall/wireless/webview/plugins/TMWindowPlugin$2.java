package com.tmall.wireless.webview.plugins;

import android.text.TextUtils;

import com.briretec.client.uitils.MessageUtils;

import org.json.JSONObject;

class ShowToastRunnable implements Runnable {
        JSONObject obj;

        @Override
        public void run() {
            String text = obj.optString("text");
            int duration = obj.optInt("duration");
            // A missing, zero or negative duration falls back to 2000.
            if (duration <= 0) {
                duration = 2000;
            }
            // optString gives an empty string for a missing text, so nothing is shown then.
            if (!TextUtils.isEmpty(text)) {
                MessageUtils.showToast(text, duration);
            }
        }
    }
