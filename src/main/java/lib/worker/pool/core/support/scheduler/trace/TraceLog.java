package lib.worker.pool.core.support.scheduler.trace;

import android.os.Trace;
import android.util.Log;

/**
 * The worker pool's trace: creations and pool states to the log, hook calls as system trace
 * sections.
 */
public class TraceLog {
    private static final String TAG = "WorkerPool";

    public static void logCreate(String name) {
        Log.d(TAG, "create " + name);
    }

    public static void logPoolState(String name, int corePoolSize, int maximumPoolSize, int activeCount, long completedTaskCount) {
        Log.d(TAG, name + ": core=" + corePoolSize + ", max=" + maximumPoolSize + ", active=" + activeCount
                + ", completed=" + completedTaskCount);
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
