/* Stand-in for the AppMonitor SDK (outside code): the dimension values of one commit. */
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {
    private final Map<String, String> mValues = new LinkedHashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public static DimensionValueSet fromStringMap(Map<String, String> values) {
        return create().setMap(values);
    }

    public DimensionValueSet setValue(String dimension, String value) {
        mValues.put(dimension, value);
        return this;
    }

    public DimensionValueSet setMap(Map<String, String> values) {
        if (values != null) {
            mValues.putAll(values);
        }
        return this;
    }

    public void clean() {
        mValues.clear();
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
