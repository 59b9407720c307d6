/*
 * Stand-in for the other app version's task executor (its framework, which no file holds): a named
 * task on a background thread (lib.center.app.core's executor).
 */
package lib.seller.center.core.base.task;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task, String name, boolean background) {
        lib.center.app.core.framework.task.TaskExecutor.execute(task, name);
    }
}
