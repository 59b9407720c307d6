/*
 * Stand-in for the seller-center framework's task executor (the other app version's framework,
 * which no file holds): runs a task on a background thread.
 */
package lib.center.app.core.framework.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task, String name) {
        EXECUTOR.execute(task);
    }
}
