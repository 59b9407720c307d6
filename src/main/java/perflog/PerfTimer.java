/*
 * Records a start point once on both the elapsed-realtime clock and the wall clock, and measures
 * elapsed time from it. It also enables app tracing by calling
 * android.os.Trace.setAppTracingAllowed(true) through reflection, printing any failure.
 */
package perflog;

import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

public class PerfTimer {
    public static volatile AtomicLong startElapsed = new AtomicLong(-1L);
    public static volatile AtomicLong startWall = new AtomicLong(-1L);

    public static void markStart() {
        // compareAndSet against the -1 sentinel keeps only the first call's values; later calls
        // change nothing.
        startElapsed.compareAndSet(-1L, elapsedRealtime());
        startWall.compareAndSet(-1L, System.currentTimeMillis());
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static long elapsedBetween(long start, long end) {
        return start - end;
    }

    public static long elapsedSinceStart() {
        // The argument order yields now minus start. Before markStart runs, the stored -1 makes
        // the result now plus one.
        return elapsedBetween(elapsedRealtime(), startElapsed.get());
    }

    public static void enableAppTracing() {
        try {
            Class<?> clazz = Class.forName("android.os.Trace");
            Method method = clazz.getDeclaredMethod("setAppTracingAllowed", new Class[]{Boolean.TYPE});
            method.invoke((Object)null, new Object[]{Boolean.valueOf(true)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
