package com.zalnotra.android.share.core.task;

/**
 * A preparation step of a share (config, short link, images); a blocking one must end before the
 * share goes on.
 */
public interface IPrepareProcessor<T, R> {

    void process(T request, OnProcessorListener listener);

    int getTaskId();

    boolean isBlock();

    interface OnProcessorListener<R> {
        void onProcessResult(IPrepareProcessor task, R result);
    }
}
