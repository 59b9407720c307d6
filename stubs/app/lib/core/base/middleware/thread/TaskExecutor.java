/*
 * Stand-in for the other app version's task executor (its framework, which no file holds): runs a
 * named task on a background thread.
 */
package app.lib.core.base.middleware.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, String name, boolean ordered) {
        executor.execute(task);
    }
}
