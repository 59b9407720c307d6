package app.wakelock;

/**
 * Default implementation of {@link Clock}.
 */
public final class DefaultClock implements Clock {
}
