/*
 * Passes a page, action, argument and numeric label unchanged to AnalyticsTracker.Counter.commit.
 */
package app.util7;

import m9.AnalyticsTracker;

public class MetricReporter {

    public static void report(String page, String action, String argument, double label) {
        AnalyticsTracker.Counter.commit(page, action, argument, label);
    }

}
