/*
 * Stand-in for the task-graph library's Graphs: whether a stage's graph is checked for cycles.
 */
package com.taobao.android.job.core.graph;

public class Graphs {
    private static volatile boolean skipDetectCycle;

    public static void setSkipDetectCycle(boolean skip) {
        skipDetectCycle = skip;
    }

    public static boolean isSkipDetectCycle() {
        return skipDetectCycle;
    }
}
