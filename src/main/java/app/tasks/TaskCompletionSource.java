/*
 * Lets a producer finish a task by hand: getTask hands consumers the wrapped
 * TaskCompletionSourceImpl as a Task2, and setResult or setException complete that same object.
 */
package app.tasks;

import app.taskimpl.TaskCompletionSourceImpl;

public class TaskCompletionSource<TResult> {
    public final TaskCompletionSourceImpl<TResult> task = new TaskCompletionSourceImpl<>();

    public Task2<TResult> getTask() {
        return task;
    }

    public void setException(final Exception exception) {
        task.setException(exception);
    }

    public void setResult(final TResult result) {
        task.setResult(result);
    }
}
