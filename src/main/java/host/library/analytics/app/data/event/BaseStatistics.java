package host.library.analytics.app.data.event;

import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.HashMap;
import java.util.Set;

import app.tracking.UtTrackUtils;
import m9.AnalyticsTracker;

/**
 * One statistics report: the subclass names its tag (the module) and page (the monitor point),
 * its dimensions and measures with their values; report registers the point and sends the values.
 */
public abstract class BaseStatistics {

    public abstract String getTag();

    public abstract String getPage();

    public abstract HashMap<String, String> getDimensionValues();

    public abstract Set<String> getDimensionKeys();

    public abstract HashMap<String, Double> getMeasureValues();

    public abstract Set<String> getMeasureKeys();

    public void report() {
        MeasureSet measures = MeasureSet.create();
        for (String key : getMeasureKeys()) {
            measures.addMeasure(new Measure(key));
        }
        DimensionSet dimensions = DimensionSet.create();
        for (String key : getDimensionKeys()) {
            dimensions.addDimension(new Dimension(key));
        }
        AnalyticsTracker.register(getTag(), getPage(), measures, dimensions);
        UtTrackUtils.sendMonitorValues(getTag(), getPage(), getDimensionValues(), getMeasureValues());
    }
}
