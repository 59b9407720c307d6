package taskmanager;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import scheduler.PeriodicCheck;
import app.log2.StatsReporter;
import threadpool.NamedThreadPool;

/**
 * Monitor the status of the thread pool and track
 * how long it keeps running at full load.
 */
public class PoolMonitor extends PeriodicCheck {

    /**
     * Defaults to 60 s; the first constructor replaces it from seconds, e.g. 60 becomes 60000.
     */
    public int intervalMs = 60000;
    public long lastCheckTime;
    /**
     * -1 means the pool was not saturated at the last check; otherwise this holds the wall-clock
     * millis when saturation was first seen.
     */
    public long busyStartTime = -1;
    public WeakReference<NamedThreadPool> poolRef;

    public PoolMonitor(NamedThreadPool pool, int intervalSeconds) {
        this(System.nanoTime());
        intervalMs = intervalSeconds * 1000;
        this.poolRef = new WeakReference<>(pool);
    }

    public PoolMonitor(long startTime) {
        super(startTime);
    }


    @Override
    public boolean check() {

        // If the pool is collected by gc, stop monitor.
        NamedThreadPool pool = poolRef.get();
        if (pool == null) return true;

        boolean saturated;
        // lastCheckTime starts at 0, so the first call always passes the interval test.
        long lastTime = lastCheckTime;
        long curTime = System.currentTimeMillis();
        long inactiveTime = curTime - lastTime;
        // If the time interval is not long enough, just ignore it.
        if (inactiveTime <= intervalMs) return false;

        lastCheckTime = curTime;
        // Saturated means active threads equal the maximum, e.g. 4 active of 4.
        saturated = (pool.getActiveCount() == pool.getMaximumPoolSize());
        boolean full = StatsReporter.enabled;

        if (saturated) {
            // report last busy info and restart statistic.
            if (busyStartTime > 0) {
                // While the pool stays saturated, usage is reported only once the gap since the
                // last check reaches one hour, and then measuring restarts.
                if (inactiveTime >= 3600000L) {
                    reportUsage(inactiveTime, busyStartTime, pool.getPoolName());
                    busyStartTime = curTime;
                }
            }
            else busyStartTime = curTime;
        }
        else {
            // report last busy info and let the statistic go.
            if (busyStartTime > 0) {
                // Leaving saturation reports once and resets the busy marker to -1.
                reportUsage(inactiveTime, busyStartTime, pool.getPoolName());
                busyStartTime = -1;
            }
        }
        return false;
    }

    public final void reportUsage(long inactive, long startTime, String poolName) {
        long activeSeconds = inactive / 1000L;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(startTime);
        day.get(Calendar.HOUR_OF_DAY);
    }

}
