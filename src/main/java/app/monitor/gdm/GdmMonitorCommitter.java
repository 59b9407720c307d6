/*
 * Forwards one monitor sample to AnalyticsTracker.MeasureRecorder, turning tags into a
 * DimensionValueSet and metrics into a MeasureValueSet, and leaves either set null when its map is
 * null. Any Throwable thrown while building or committing is logged under "GdmAppMonitor" and
 * swallowed, so callers never see a failure.
 */
package app.monitor.gdm;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.bralelix.service.utils.Logger2;

import java.util.Iterator;
import java.util.Map;

import m9.AnalyticsTracker;

public class GdmMonitorCommitter {

    public static void commitMonitor(String module, String monitorPoint, Map<String, String> tags, Map<String, Double> metrics) {
        try {
            DimensionValueSet dimensionValueSet = null;
            MeasureValueSet measureValueSet = null;

            if (tags != null) {
                // commit dimension infos first
                dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setMap(tags);
            }

            // commit measure info
            if (metrics != null) {
                measureValueSet = MeasureValueSet.create();
                Iterator<Map.Entry<String, Double>> metricIterator = metrics.entrySet().iterator();
                while (metricIterator.hasNext()) {
                    Map.Entry<String, Double> entryMetric = metricIterator.next();
                    // Each metric key is copied together with its Double value.
                    measureValueSet.setValue(entryMetric.getKey(), entryMetric.getValue());
                }
            }


            // Either set may still be null here when its input map was null.
            AnalyticsTracker.MeasureRecorder.commit(
                    module,
                    monitorPoint,
                    dimensionValueSet,
                    measureValueSet
            );

        } catch (Throwable throwable) {
            Logger2.logThrowable("GdmAppMonitor", throwable);
        }
    }
}
