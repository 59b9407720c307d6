/*
 * Counts tick() calls in consecutive windows of countDuration milliseconds of wall-clock time and
 * reports each finished window to a TickListener. For example, with a duration of 120000: a first
 * tick at time T opens a window with count 1. A tick at T+50000 leaves 70000 and raises the count
 * to 2. A tick at T+300000 overshoots by 180000, so it reports 2, then reports 0 once for one
 * fully empty window, and leaves 60000 with count 1.
 */
package com.global.seller.center.foundation.alilogin;

public class CounterInTime {

    public static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    public static final long HALF_MINUTE_MILLIS = 30 * 1000;

    /**
     * Replaced by the constructor value, which must exceed 60000 ms.
     */
    private long countDuration = DAY_IN_MILLIS;
    /**
     * Milliseconds remaining in the current window, measured from lastTickTime.
     */
    private long timeLeft = 0;

    private TickListener tickListener;

    private long lastTickTime = 0;

    private int tickCount = 0;

    public CounterInTime(long countDuration, TickListener tickListener) {
        //countDuration must be greater than one minute
        if (countDuration <= 60 * 1000) {
            throw new RuntimeException("too short count duration, must be greater than 1 minute");
        }

        this.countDuration = countDuration;
        this.timeLeft = countDuration;
        this.tickListener = tickListener;
    }

    public void tick() {
        long currentTime = System.currentTimeMillis();
        // The first tick only opens a window. A lastTickTime of 0 means no tick has happened yet.
        if (lastTickTime <= 0) {
            lastTickTime = currentTime;
            tickCount = 1;
            timeLeft = countDuration;
        } else {
            if ((currentTime - lastTickTime) > timeLeft) {
                //At least one countDuration elapsed
                tickListener.onTimeoutTick(tickCount);
                long actualTimePassed = currentTime - lastTickTime - timeLeft;
                // Each further whole duration in the overshoot was a window with no ticks, so it
                // is reported as 0.
                for (int i = 0; i < (actualTimePassed / countDuration); i++) {
                    tickListener.onTimeoutTick(0);
                }
                lastTickTime = currentTime;
                // The remainder of the overshoot is subtracted from the new window, and the
                // triggering tick counts as its first.
                timeLeft = countDuration - (actualTimePassed % countDuration);
                tickCount = 1;
            } else {
                //Still within one countDuration
                timeLeft -= (currentTime - lastTickTime);
                lastTickTime = currentTime;
                tickCount++;
            }
        }
    }

    public interface TickListener {
        public void onTimeoutTick(int tickPassed);
    }
}
