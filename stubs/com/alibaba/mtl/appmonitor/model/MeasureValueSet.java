/* Stand-in for the AppMonitor SDK (outside code): the measure values of one commit. */
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, Double> mValues = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    /** Values that are not numbers are left out. */
    public static MeasureValueSet fromStringMap(Map<String, String> values) {
        MeasureValueSet set = new MeasureValueSet();
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                try {
                    set.setValue(entry.getKey(), Double.parseDouble(entry.getValue()));
                } catch (RuntimeException e) {
                    // not a number
                }
            }
        }
        return set;
    }

    public MeasureValueSet setValue(String measure, double value) {
        mValues.put(measure, value);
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
