/*
 * Holds one config group as a plain bean with getters and setters; getVal reads one entry from its
 * data map. Nothing here validates or copies input: setData keeps the map it is given, so later
 * changes to that map show through getVal and getData.
 */
package com.taobao.wswitch.model;

import java.util.Map;

/**
 * One config group as the callers read it: its key/value data, id, version, status and the time it
 * was last synchronised.
 */
public class Config {
    private Long id;
    private String configName;
    private Map<String, String> data;
    private String refer;
    private long version;
    private int status;
    private long lastUpdateTime;

    /** The value stored under key, or null. */
    public String getVal(String key) {
        // A group with no data map answers null for every key instead of throwing; a key missing
        // from the map also gives null, so callers cannot tell the two cases apart.
        return data == null ? null : data.get(key);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String toString() {
        // Leaves out refer, status and lastUpdateTime.
        return "Config{configName='" + configName + "', id=" + id + ", version=" + version + ", data=" + data + "}";
    }
}
