/* Stand-in for the AppMonitor SDK (outside code): the dimension names of a monitor point. */
package com.alibaba.mtl.appmonitor.model;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class DimensionSet {
    private final Set<String> mDimensions = new LinkedHashSet<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public static DimensionSet create(Collection<String> dimensions) {
        DimensionSet set = new DimensionSet();
        if (dimensions != null) {
            set.mDimensions.addAll(dimensions);
        }
        return set;
    }

    public DimensionSet addDimension(String dimension) {
        mDimensions.add(dimension);
        return this;
    }

    @Override
    public String toString() {
        return mDimensions.toString();
    }
}
