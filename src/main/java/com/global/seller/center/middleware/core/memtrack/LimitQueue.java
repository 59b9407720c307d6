package com.global.seller.center.middleware.core.memtrack;

import java.util.LinkedList;

/**
 * A queue that keeps only its latest values: an offer past the limit drops the oldest.
 */
public class LimitQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean offer(E e) {
        boolean added = super.offer(e);
        while (size() > limit) {
            poll();
        }
        return added;
    }
}
