/*
 * Told when a task ends, and whether it succeeded.
 */
package com.taobao.message.sync.common;

public interface FinishTaskCallback<E> {
    void finishTask(E task, boolean isSuccess);
}
