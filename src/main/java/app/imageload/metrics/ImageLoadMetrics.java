/*
 * Registers three image-loading metric schemes with AnalyticsTracker under the module "painter",
 * after first setting its sampling and logging. The three schemes cover DNS timing, cache hits and
 * load round trips. init sets the tracker options first, then calls the three report methods in
 * turn. Each report method pairs a fresh MeasureSet of numeric fields with a fresh DimensionSet of
 * string keys and passes both to AnalyticsTracker.register. Despite their names, the report
 * methods send no values; they only declare the field names that later records use.
 */
package app.imageload.metrics;

import android.app.Application;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import m9.AnalyticsTracker;

public class ImageLoadMetrics {

    public static void init(Application application, boolean isDebug, String appVersion, String ttid) {
        // Debug builds keep logging as it is and pass 10 * 1000 to setSampling; other builds turn
        // logging off and pass 1000.
        if (isDebug) {
            AnalyticsTracker.setSampling(10 * 1000);
        } else {
            AnalyticsTracker.setLogEnabled(false);
            AnalyticsTracker.setSampling(1000);
        }
        reportDnsMetrics();
        reportRoundTripMetrics();
        reportCacheHitMetrics();
    }

    public static void reportDnsMetrics() {
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure(new Measure("time"));

        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("host");
        dimensionSet.addDimension("from");

        AnalyticsTracker.register("painter", "dns", measureSet, dimensionSet);
    }

    public static void reportCacheHitMetrics() {
        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("cnt");

        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("host");
        dimensionSet.addDimension("tag");
        dimensionSet.addDimension("webp");
        dimensionSet.addDimension("target");
        dimensionSet.addDimension("hit");
        dimensionSet.addDimension("preloadEnable");
        dimensionSet.addDimension("maxPreload");

        AnalyticsTracker.register("painter", "image_load_hit", measureSet, dimensionSet);
    }

    public static void reportRoundTripMetrics() {

        MeasureSet measureSet = createMeasureSet();
        measureSet.addMeasure("time");
        measureSet.addMeasure("ttfb");
        measureSet.addMeasure("decodeTime");
        measureSet.addMeasure("size");

        DimensionSet dimensionSet = createDimensionSet();
        dimensionSet.addDimension("host");
        dimensionSet.addDimension("downloaded");
        dimensionSet.addDimension("protocol");
        dimensionSet.addDimension("tag");
        dimensionSet.addDimension("webp");
        dimensionSet.addDimension("cdn_type");
        dimensionSet.addDimension("x-cache");
        dimensionSet.addDimension("from");
        dimensionSet.addDimension("skip");
        dimensionSet.addDimension("place");

        AnalyticsTracker.register("painter", "image_load_rt", measureSet, dimensionSet);
    }

    /**
     * Each scheme gets its own new set from these factories, so no two registrations share field
     * lists.
     */
    public static DimensionSet createDimensionSet() {
        return DimensionSet.create();
    }

    public static MeasureSet createMeasureSet() {
        return MeasureSet.create();
    }

}
