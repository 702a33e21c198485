/* Stand-in for the file uploader's portal (outside code): the uploader's statistics, handed to AppMonitor. */
package com.brinoro.portal;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.brinoro.export.IUploaderStatistics;

import java.util.Map;
import java.util.Set;

public class UploaderStatisticsImpl implements IUploaderStatistics {
    @Override
    public void onRegister(String module, String monitorPoint, Set<String> measures, Set<String> dimensions, boolean commitDetail) {
    }

    @Override
    public void onCommit(String module, String monitorPoint, Map<String, Double> measures, Map<String, String> dimensions) {
        MeasureValueSet measureValues = MeasureValueSet.create();
        for (Map.Entry<String, Double> e : measures.entrySet()) {
            measureValues.setValue(e.getKey(), e.getValue());
        }
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        for (Map.Entry<String, String> e : dimensions.entrySet()) {
            dimensionValues.setValue(e.getKey(), e.getValue());
        }
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValues, measureValues);
    }
}
