/*
 * Hands out PooledError objects carrying an error code and, for acquireLabeled, a label, taking
 * one from a shared static pool when enabled and constructing a new one otherwise, with
 * StatsReporter records around each request.
 */
package app.async;

import androidx.core.util.h_2;

import app.log2.StatsReporter;

public class PooledError {

    public static h_2<PooledError> pool = new h_2<>(20);
    /**
     * When false, every acquire skips the pool and constructs a new instance.
     */
    public static boolean enabled = true;
    public int code;
    public String label;

    public PooledError() {
        StatsReporter.recordHit("ThreadPoolError");
    }

    /**
     * Get a PooledError from pool or create new one
     * @param code Error code
     * @return PooledError Instance of pool error
     */
    public static PooledError acquire(int code) {
        StatsReporter.recordStart("ThreadPoolError --acquire");

        PooledError error = null;

        if (enabled) {
            error = pool.acquire();
        }

        // Null, from a disabled pool or one that returned none, leads to a fresh instance;
        // recordMiss is called only when an instance came from the pool.
        if (error == null) {
            error = new PooledError();
        } else {
            StatsReporter.recordMiss("ThreadPoolError");
        }

        error.code = code;

        StatsReporter.flushCounters();

        return error;
    }

    /**
     * Same steps as acquire, but also overwrites label.
     */
    public static PooledError acquireLabeled(int code, String label) {
        StatsReporter.recordStart("ThreadPoolError --acquire");

        PooledError error = null;

        if (enabled) {
            error = pool.acquire();
        }

        if (error == null) {
            error = new PooledError();
        } else {
            StatsReporter.recordMiss("ThreadPoolError");
        }

        error.code = code;
        error.label = label;

        StatsReporter.flushCounters();

        return error;
    }

    public int getCode() {
        return code;
    }
}
