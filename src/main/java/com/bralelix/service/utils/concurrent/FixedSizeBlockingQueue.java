package com.bralelix.service.utils.concurrent;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A queue that keeps at most its last {@code maxSize} elements: offering to a full queue drops
 * the oldest element first.
 */
public class FixedSizeBlockingQueue<E> extends LinkedBlockingQueue<E> {
    private final int maxSize;

    public FixedSizeBlockingQueue(int maxSize) {
        super(maxSize);
        this.maxSize = maxSize;
    }

    @Override
    public synchronized boolean offer(E e) {
        if (e == null) {
            return false;
        }
        while (size() >= maxSize) {
            poll();
        }
        return super.offer(e);
    }
}
