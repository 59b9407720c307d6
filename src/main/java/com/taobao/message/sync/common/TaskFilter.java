package com.taobao.message.sync.common;

/**
 * True drops the element before it is consumed.
 */
public interface TaskFilter<E> {
    boolean filter(E e);
}
