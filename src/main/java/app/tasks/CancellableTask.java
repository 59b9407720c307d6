/*
 * Declares a cancellable listener that is told when a Task2 completes.
 */
package app.tasks;

public interface CancellableTask<TResult> {
    void cancel();

    void onComplete(Task2<TResult> task);
}
