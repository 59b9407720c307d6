package monitor;

import com.bralelix.service.utils.Logger2;

import java.util.Map;

/**
 * Reports request failures and measured figures to the app's log, the one monitor that runs here.
 */
public class ErrorReporter {
    public static final ErrorReporter INSTANCE = new ErrorReporter();

    private static final String TAG = "Monitor";

    public void report(ErrorRecord record) {
        if (record != null) {
            Logger2.warn(TAG, "request error: " + record);
        }
    }

    /** A failure that the caller got past. */
    public static void report(Throwable error) {
        Logger2.warn(TAG, "error: " + error);
    }

    /** A figure of a module's monitor point, with its dimensions and measures. */
    public static void report(String module, String monitorPoint, Map<String, String> dimensions,
                              Map<String, String> measures) {
        Logger2.info(TAG, module + "." + monitorPoint + " " + dimensions + " " + measures);
    }

    /** The gateway's figures of one request (see GdmNetApiImpl.reportNetworkStats for its fields). */
    public static class MonitorDispatcher {
        public static void report(app.monitor.gdm.MonitorRecord record) {
            if (record != null) {
                Logger2.info(TAG, "request to " + record.monitorPoint + " " + record.measureName
                        + " cost " + record.timestamp + " sent " + record.offset + " received " + record.sampleCount);
            }
        }
    }

    public static void trackStat(String module, String monitorPoint, Map<String, String> dimensions,
                                 Map<String, String> measures) {
        report(module, monitorPoint, dimensions, measures);
    }
}
