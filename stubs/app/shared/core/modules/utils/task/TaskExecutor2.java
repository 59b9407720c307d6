/*
 * Stand-in for the other app version's task runner (the maker's framework, not served): a named
 * task run on a background thread at once (none waits in a queue, so none is left to remove).
 */
package app.shared.core.modules.utils.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor2 {
    private static final TaskExecutor2 INSTANCE = new TaskExecutor2();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor2 getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, String name, boolean background) {
        executor.execute(task);
    }

    public void removeTask(String name, String tag) {
    }
}
