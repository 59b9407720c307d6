package com.taobao.message.sync.sdk.worker.task;

/**
 * A queued task that can take in the data of a later task of the same kind.
 */
public interface IMergeTask<T> {
    void mergeTask(T task);
}
