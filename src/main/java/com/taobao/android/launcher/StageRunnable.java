package com.taobao.android.launcher;

import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;

/**
 * Told when a scheduled stage has run all its tasks.
 */
public interface StageRunnable<T, R> {
    void onComplete(DAGStage<T, R> stage, ExecutionSummary summary);
}
