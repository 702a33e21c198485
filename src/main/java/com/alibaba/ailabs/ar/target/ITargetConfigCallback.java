package com.alibaba.ailabs.ar.target;

import org.json.JSONObject;

public interface ITargetConfigCallback {
    /**
     * jsonObject is the fetched config, or null when the fetch failed.
     */
    void onResult(boolean success, String targetName, JSONObject jsonObject);
}
