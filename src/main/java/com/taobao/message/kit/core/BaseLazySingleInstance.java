package com.taobao.message.kit.core;

/**
 * A singleton whose costly set-up runs once, on the first getLazy() call, on whichever thread
 * makes it; later calls get the instance that the set-up gave.
 */
public abstract class BaseLazySingleInstance<T> {

    private volatile T instance;

    public abstract T costlyIdempotentOperation();

    public T getLazy() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = costlyIdempotentOperation();
                    instance = result;
                }
            }
        }
        return result;
    }
}
