/*
 * Stand-in for the task-graph library's DAGTaskChain: what a generator adds a stage's tasks with.
 */
package com.taobao.android.job.core;

public class DAGTaskChain<T> {
    private final DAGStage<T, ?> stage;

    private DAGTaskChain(DAGStage<T, ?> stage) {
        this.stage = stage;
    }

    public static <T> DAGTaskChain<T> from(DAGStage<T, ?> stage) {
        return new DAGTaskChain<>(stage);
    }

    /** A task that waits for nothing. */
    public DAGTaskChain<T> createInitialTask(T id) {
        stage.addTask(id);
        return this;
    }

    /** Two tasks, the second running after the first. */
    public DAGTaskChain<T> createTaskPair(T before, T later) {
        stage.addDependency(before, later);
        return this;
    }
}
