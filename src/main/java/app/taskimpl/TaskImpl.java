package app.taskimpl;

import android.os.Looper;

import app.tasks.OnFailureListener;
import app.tasks.OnSuccessListener;
import app.tasks.Task2;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * What {@code Tasks} runs on: a callable's task on an executor, the main-thread check of a
 * blocking wait, and a finished task's result.
 */
public class TaskImpl {

    /** A task that the callable's value completes, or the exception that it throws. */
    public <TResult> Task2<TResult> call(Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSourceImpl<TResult> task = new TaskCompletionSourceImpl<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TResult value;
                try {
                    value = callable.call();
                } catch (Exception e) {
                    task.setException(e);
                    return;
                }
                task.setResult(value);
            }
        });
        return task;
    }

    public static void checkNotMainThread(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

    /** The result of a finished task; a failed one throws its exception as the cause. */
    public static <TResult> TResult getResult(Task2<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    /** Lets a blocking wait go on when the task ends, either way. */
    public static final class AwaitCompletion implements OnSuccessListener<Object>, OnFailureListener {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onSuccess(Object result) {
            latch.countDown();
        }

        @Override
        public void onFailure(Exception exception) {
            latch.countDown();
        }
    }
}
