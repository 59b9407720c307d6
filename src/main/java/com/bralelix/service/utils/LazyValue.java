/*
 * Computes a value once, on the first get, using double-checked locking on the instance. value is
 * volatile so other threads see the finished result.
 */
package com.bralelix.service.utils;

public abstract class LazyValue<T> {

    public volatile T value;

    public final T get() {
        if (value == null) {
            synchronized (this) {
                // The second check inside the lock stops two threads that both saw null from each
                // calling create. If create returns null, the next get calls it again.
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }

    public abstract T create();
}
