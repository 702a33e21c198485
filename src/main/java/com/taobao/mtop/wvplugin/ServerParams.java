/*
 * Holds an mtop request as plain public fields plus two string maps, one of data entries and one
 * of headers, which callers fill through the add methods and read back through the getters.
 */
package com.taobao.mtop.wvplugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The mtop request that a page asks MtopWVPlugin.send for, as parsed from its parameters.
 */
class ServerParams {
    public String api;
    public String v;
    public boolean post;
    public boolean ecode;
    public int wuaFlag;
    public String ttid;
    public int timeout;
    public String type;
    public String sessionOption;
    public String dataString;

    private final Map<String, String> dataMap = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    /**
     * A repeated key replaces the earlier value.
     */
    public void addData(String key, String value) {
        dataMap.put(key, value);
    }

    /**
     * Returns the map field itself, so changes made by the caller show in this object.
     */
    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
