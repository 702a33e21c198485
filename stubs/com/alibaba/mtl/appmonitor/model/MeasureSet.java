/* Stand-in for the AppMonitor SDK (outside code): the measure names of a monitor point. */
package com.alibaba.mtl.appmonitor.model;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class MeasureSet {
    private final Set<String> mMeasures = new LinkedHashSet<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public static MeasureSet create(Collection<String> measures) {
        MeasureSet set = new MeasureSet();
        if (measures != null) {
            set.mMeasures.addAll(measures);
        }
        return set;
    }

    public MeasureSet addMeasure(String measure) {
        mMeasures.add(measure);
        return this;
    }

    @Override
    public String toString() {
        return mMeasures.toString();
    }
}
