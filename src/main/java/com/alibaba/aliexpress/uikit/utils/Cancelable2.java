package com.alibaba.aliexpress.uikit.utils;

/**
 * Implemented by operations that can be stopped before they finish.
 */
public interface Cancelable2 {
    /**
     * Performs cancellation of an operation
     */
    void cancel();
}
