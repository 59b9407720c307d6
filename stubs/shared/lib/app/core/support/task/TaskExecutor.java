/* Stand-in for the other app version's task executor (its framework, which no file holds): the framework's background thread stand-in. */
package shared.lib.app.core.support.task;

public class TaskExecutor extends lib.center.app.core.framework.task.TaskExecutor {
}
