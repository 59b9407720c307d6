package app.wakelock;

/**
 * The time source of the wake lock holder; DefaultClock is the platform's.
 */
public interface Clock {
}
