package com.taobao.message.sync.common;

/**
 * Hands the consumer its next element; may block until one is there.
 */
public interface TaskProvider<E> {
    E provide();
}
