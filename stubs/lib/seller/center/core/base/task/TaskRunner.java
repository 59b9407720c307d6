/*
 * Stand-in for the other app version's task runner (its framework, which no file holds): a named
 * task on a background thread (lib.center.app.core's executor).
 */
package lib.seller.center.core.base.task;

public class TaskRunner {
    public static void execute(Runnable task, String name) {
        lib.center.app.core.framework.task.TaskExecutor.execute(task, name);
    }
}
