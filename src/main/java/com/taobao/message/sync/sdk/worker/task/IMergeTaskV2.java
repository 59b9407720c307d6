package com.taobao.message.sync.sdk.worker.task;

public interface IMergeTaskV2<T> extends IMergeTask<T> {
    /**
     * False keeps the task apart in the queue.
     */
    boolean isTaskSupportMerge();
}
