/*
 * Holds a statistic for a module and monitor point as two string maps, dimensions and measures,
 * which AHMonitor.commitStat turns into the monitor library's value sets.
 */
package com.briretec.client.monitor;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AHMStat extends AHMBaseObj{
    public Map<String, String> dimensionValues;
    public Map<String, String> measureValues;

    public AHMStat(String module, String monitorPoint) {
        super(module, monitorPoint);
    }

    /**
     * Ignores an empty name or a null value and creates the map on first use; addMeasureValue
     * follows the same rule.
     */
    public AHMStat addDimensionValue(String name, String value){
        if(!TextUtils.isEmpty(name) && value != null) {
            if (dimensionValues == null) {
                dimensionValues = new HashMap();
            }

            dimensionValues.put(name, value);
        }

        return this;
    }

    public AHMStat addMeasureValue(String name, String value){
        if(!TextUtils.isEmpty(name) && value != null) {
            if (measureValues == null) {
                measureValues = new HashMap();
            }

            measureValues.put(name, value);
        }

        return this;
    }

    /**
     * Besides both names, a stat needs at least one dimension and one measure, so one with
     * measures only is not committed.
     */
    @Override
    public boolean valid() {
        return super.valid() && dimensionValues != null && !dimensionValues.isEmpty()
                && measureValues != null && !measureValues.isEmpty();
    }

    public AHMStat setDimensionValues(Map<String, String> dimensionValues) {
        this.dimensionValues = dimensionValues;
        return this;
    }

    public AHMStat setMeasureValues(Map<String, String> measureValues) {
        this.measureValues = measureValues;
        return this;
    }
}
