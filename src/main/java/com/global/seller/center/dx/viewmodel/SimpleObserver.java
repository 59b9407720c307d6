/*
 * Routes each (id, value) pair from one LiveData to the observer registered under that id, so a
 * single observation can serve several consumers. Pairs whose id has no registered observer are
 * dropped.
 */
package com.global.seller.center.dx.viewmodel;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public class SimpleObserver implements Observer<Pair<Integer, ?>> {
    /**
     * Created lazily by the first addObserver. Registering the same id again replaces the earlier
     * observer.
     */
    private Map<Integer, Observer<?>> observers;

    public static SimpleObserver create() {
        return new SimpleObserver();
    }

    public SimpleObserver addObserver(int id, Observer<?> observer) {
        if (observers == null) {
            observers = new HashMap<>();
        }
        observers.put(id, observer);
        return this;
    }

    @Override
    public void onChanged(Pair<Integer, ?> pair) {
        // Nothing is dispatched before any observer is registered.
        if (observers == null || observers.isEmpty()) {
            return;
        }
        // Unboxing means a pair with a null id throws NullPointerException.
        int id = pair.first;
        // Unchecked cast: the value's type must match what the registered observer expects, or it
        // fails inside that observer.
        Observer<Object> objectObserver = (Observer<Object>) observers.get(id);
        if (objectObserver != null) {
            objectObserver.onChanged(pair.second);
        }
    }
}
