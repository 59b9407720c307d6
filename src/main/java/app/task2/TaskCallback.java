/*
 * Notified with the task after deliverResult has set its final state and result.
 */
package app.task2;

public interface TaskCallback<T> {
    void onTaskDone(BaseTask2<T> baseTask2);
}
