/*
 * A task that TimeOutChecker sorts by its nanoTime deadline, matches by the inherited timestamp,
 * and when due calls onTimeOut and then release on.
 */
package timeout;

import app.async.TimestampHolder;
import app.log2.StatsReporter;

public class TimeoutTask extends TimestampHolder {
    private long deadlineNanos = 0;

    public TimeoutTask(long timestamp) {
        super();
        StatsReporter.recordHit(getClass().getSimpleName());
        setTimestamp(timestamp);
    }

    public void reset2() {
        reset();
        deadlineNanos = 0;
    }

    public void scheduleAfter(long seconds) {
        // For example, scheduleAfter(2) sets the deadline 2,000,000,000 ns past the current
        // nanoTime.
        deadlineNanos = System.nanoTime() + seconds * 1000 * 1000 * 1000;
    }

    public long getDeadlineNanos() {
        return deadlineNanos;
    }

    public void onTimeOut() {
        // Override me
    }

    public final void release() {
        reset2();
    }
}
