/*
 * Starts callables as tasks on the shared executor service and blocks the calling thread until a
 * task's result is ready.
 */
package app.tasks;

import app.taskimpl.TaskImpl;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class Tasks {
    public static TaskImpl taskFactory = new TaskImpl();

    public static <TResult> Task2<TResult> call(Callable<TResult> callable) {
        return taskFactory.call(TaskExecutors.getExecutorService(), callable);
    }

    /**
     * This must not run on the main thread. A task that is already complete returns at once.
     * Otherwise one listener, registered for both success and failure, releases a latch, and the
     * result is read once the latch opens.
     */
    public static <TResult> TResult await(Task2<TResult> task) throws ExecutionException, InterruptedException {
        TaskImpl.checkNotMainThread("await must not be called on the UI thread");

        if (task.isComplete()) {
            return TaskImpl.getResult(task);
        }

        TaskImpl.AwaitCompletion awaitCompletion = new TaskImpl.AwaitCompletion();
        task.addOnSuccessListener(awaitCompletion).addOnFailureListener(awaitCompletion);
        awaitCompletion.latch.await();

        return TaskImpl.getResult(task);
    }
}
