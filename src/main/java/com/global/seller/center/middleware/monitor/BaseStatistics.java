package com.global.seller.center.middleware.monitor;

import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.HashMap;
import java.util.Set;

import app.tracking.UtTrackUtils;
import m9.AnalyticsTracker;

/**
 * One report of a monitor point: the subclass names the module and point, its dimensions and
 * metrics with their values; commit registers the point and sends the values.
 */
public abstract class BaseStatistics {

    public abstract HashMap<String, String> getDimensions();

    public abstract Set<String> getDimensionSet();

    public abstract HashMap<String, Double> getMetrics();

    public abstract Set<String> getMetricSet();

    public abstract String getModule();

    public abstract String getMonitorPoint();

    public void commit() {
        MeasureSet measures = MeasureSet.create();
        for (String metric : getMetricSet()) {
            measures.addMeasure(new Measure(metric));
        }
        DimensionSet dimensions = DimensionSet.create();
        for (String dimension : getDimensionSet()) {
            dimensions.addDimension(new Dimension(dimension));
        }
        AnalyticsTracker.register(getModule(), getMonitorPoint(), measures, dimensions);
        UtTrackUtils.sendMonitorValues(getModule(), getMonitorPoint(), getDimensions(), getMetrics());
    }
}
