/*
 * Stand-in for the task-graph library's DAGStage: a named stage of start-up work, a graph of task
 * ids where an edge from a to b means b runs after a.
 */
package com.taobao.android.job.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DAGStage<T, R> {
    private final String name;
    /** Each task id with the ids that it waits for, in the order they were added. */
    private final Map<T, Set<T>> after = new LinkedHashMap<>();

    public DAGStage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addTask(T id) {
        after.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    public void addDependency(T before, T later) {
        addTask(before);
        addTask(later);
        after.get(later).add(before);
    }

    public boolean dependsOnNothing(T id) {
        Set<T> before = after.get(id);
        return before == null || before.isEmpty();
    }

    public boolean isEmpty() {
        return after.isEmpty();
    }

    /**
     * The ids in an order where each comes after those it waits for, or an IllegalStateException
     * when the graph has a cycle (checked unless {@code skipCycle}; a cycle's ids then run last).
     */
    public List<T> order(boolean skipCycle) {
        List<T> ordered = new ArrayList<>();
        Set<T> done = new LinkedHashSet<>();
        boolean progress = true;
        while (done.size() < after.size() && progress) {
            progress = false;
            for (Map.Entry<T, Set<T>> entry : after.entrySet()) {
                if (!done.contains(entry.getKey()) && done.containsAll(entry.getValue())) {
                    done.add(entry.getKey());
                    ordered.add(entry.getKey());
                    progress = true;
                }
            }
        }
        if (done.size() < after.size()) {
            if (!skipCycle) {
                throw new IllegalStateException("stage " + name + " has a cycle among " + after.keySet());
            }
            for (T id : after.keySet()) {
                if (!done.contains(id)) {
                    ordered.add(id);
                }
            }
        }
        return ordered;
    }

    @Override
    public String toString() {
        return "DAGStage{" + name + ", " + after.keySet() + "}";
    }
}
