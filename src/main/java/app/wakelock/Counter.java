/*
 * Mutable hold count that WakeLockHolder raises on acquire and lowers on release.
 */
package app.wakelock;

public final class Counter {
    public int count;

    public Counter() {
    }

    public Counter(DefaultClock defaultClock) {
    }
}
