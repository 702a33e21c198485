/*
 * Holds the module and monitor point that name a metric, plus optional string extensions sent as
 * one JSON string; AHMonitor checks valid() before committing.
 */
package com.briretec.client.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class AHMBaseObj {
    public String module;
    public String monitorPoint;
    public Map<String, String> extensions;

    public AHMBaseObj(String module, String monitorPoint){
        this.module = module;
        this.monitorPoint = monitorPoint;
    }

    public boolean valid(){
        return !TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint);
    }

    /**
     * Returns null rather than "{}" when nothing was added, so no extension text is sent.
     */
    public String getExtensions(){
        if(extensions == null || extensions.isEmpty()){
            return null;
        }

        return JSON.toJSONString(extensions);
    }

    /**
     * Skips an empty name or a null value, but keeps an empty-string value; the map is created on
     * first use.
     */
    public AHMBaseObj addExtension(String name, String value){
        if(!TextUtils.isEmpty(name) && value != null) {
            if (extensions == null) {
                extensions = new HashMap();
            }

            extensions.put(name, value);
        }

        return this;
    }

    public AHMBaseObj setModule(String module) {
        this.module = module;
        return this;
    }

    public AHMBaseObj setMonitorPoint(String monitorPoint) {
        this.monitorPoint = monitorPoint;
        return this;
    }

    /**
     * Stores the caller's map itself, so later changes to it show up here.
     */
    public AHMBaseObj setExtensions(Map<String, String> extensions) {
        this.extensions = extensions;
        return this;
    }
}
