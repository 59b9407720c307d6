/*
 * Stand-in for the task-graph library's ExecutionResults: the results of the tasks run so far in
 * a stage, by task id.
 */
package com.taobao.android.job.core.task;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExecutionResults<T, R> {
    public final Map<T, R> results = new LinkedHashMap<>();

    public void add(T id, R result) {
        results.put(id, result);
    }

    public boolean contains(T id) {
        return results.containsKey(id);
    }
}
