/*
 * Stand-in for the task-graph library's DAGSchedulerConfig: the executor that a scheduler's stages
 * run their tasks on.
 */
package com.taobao.android.job.core;

import java.util.concurrent.ExecutorService;

public class DAGSchedulerConfig<T, R> {
    private final ExecutorService executor;

    public DAGSchedulerConfig(ExecutorService executor) {
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
