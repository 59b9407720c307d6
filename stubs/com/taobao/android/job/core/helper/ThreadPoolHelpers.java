/*
 * Stand-in for the task-graph library's ThreadPoolHelpers.
 */
package com.taobao.android.job.core.helper;

public class ThreadPoolHelpers {
    /** The pool size for a multiplier of the processor count: at least one thread. */
    public static int poolSize(double multiplier) {
        int size = (int) (Runtime.getRuntime().availableProcessors() * multiplier);
        return Math.max(size, 1);
    }
}
