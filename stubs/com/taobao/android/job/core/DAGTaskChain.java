/*
 * Stand-in for the task-graph library's DAGTaskChain: what a generator adds a stage's tasks with.
 */
package com.taobao.android.job.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DAGTaskChain<T> {
    private final DAGStage<T, ?> stage;
    /** The ids that a following then() puts its ids after. */
    private List<T> tail = new ArrayList<>();

    private DAGTaskChain(DAGStage<T, ?> stage) {
        this.stage = stage;
    }

    public static <T> DAGTaskChain<T> from(DAGStage<T, ?> stage) {
        return new DAGTaskChain<>(stage);
    }

    /** A task that waits for nothing. */
    public DAGTaskChain<T> createInitialTask(T id) {
        stage.addTask(id);
        tail = new ArrayList<>(Arrays.asList(id));
        return this;
    }

    /** Starts a run of tasks at {@code id}, which waits for nothing. */
    public DAGTaskChain<T> beginWith(T id) {
        return createInitialTask(id);
    }

    /** Tasks that run after the ones last added; they become the ones that a next then() follows. */
    @SafeVarargs
    public final DAGTaskChain<T> then(T id, T... more) {
        List<T> next = new ArrayList<>();
        next.add(id);
        if (more != null) {
            for (T other : more) {
                if (other != null) {
                    next.add(other);
                }
            }
        }
        for (T later : next) {
            stage.addTask(later);
            for (T before : tail) {
                stage.addDependency(before, later);
            }
        }
        tail = next;
        return this;
    }

    /** Two tasks, the second running after the first. */
    public DAGTaskChain<T> createTaskPair(T before, T later) {
        stage.addDependency(before, later);
        tail = new ArrayList<>(Arrays.asList(later));
        return this;
    }
}
