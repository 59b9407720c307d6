/*
 * Declares a callback that receives a Task2 once that task completes.
 */
package app.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task2<TResult> task2);
}
