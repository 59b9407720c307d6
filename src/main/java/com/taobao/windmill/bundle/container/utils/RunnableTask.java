/*
 * Collects runnables through the builder and runs them in order on one background thread that
 * every RunnableTask shares, so groups queued from different places never overlap.
 */
package com.taobao.windmill.bundle.container.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a group of tasks in turn, off the main thread. */
public class RunnableTask {
    /**
     * A single-thread executor runs queued groups one at a time, in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final List<Runnable> runnables;

    private RunnableTask(List<Runnable> runnables) {
        this.runnables = runnables;
    }

    public void execute() {
        executeOnExecutor();
    }

    public void executeOnExecutor() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // An exception from one runnable ends this loop, so the group's later runnables do
                // not run.
                for (Runnable runnable : runnables) {
                    runnable.run();
                }
            }
        });
    }

    public static class TaskBuilder {
        private final List<Runnable> runnables = new ArrayList<>();

        public TaskBuilder addRunnable(Runnable runnable) {
            runnables.add(runnable);
            return this;
        }

        public RunnableTask build() {
            // The list is copied, so runnables added to the builder afterwards do not reach a task
            // already built.
            return new RunnableTask(new ArrayList<>(runnables));
        }
    }
}
