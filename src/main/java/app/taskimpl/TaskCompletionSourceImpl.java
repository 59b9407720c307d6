/*
 * A lock guards every field, so any thread may complete the task or add listeners. The first
 * setResult or setException records the outcome and drains the pending list. Each listener is
 * wrapped in a Runnable that reads the outcome again when it runs. setException(null) counts as a
 * success with a null result.
 */
package app.taskimpl;

import app.tasks.OnFailureListener;
import app.tasks.OnSuccessListener;
import app.tasks.Task2;

import java.util.ArrayList;
import java.util.List;

/**
 * The task of a {@code TaskCompletionSource}: completed once, by setResult or setException. A
 * listener added before then is told on the thread that completes the task, one added after at
 * once.
 */
public class TaskCompletionSourceImpl<TResult> extends Task2<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public void setResult(TResult value) {
        complete(value, null);
    }

    public void setException(Exception error) {
        complete(null, error);
    }

    /**
     * The pending list is copied and cleared under the lock, but the listeners run after the lock
     * is released. A listener added meanwhile sees complete set and runs at once on its own
     * thread.
     */
    private void complete(TResult value, Exception error) {
        List<Runnable> toRun;
        synchronized (lock) {
            // A second setResult or setException throws and leaves the first outcome in place.
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
    }

    /**
     * The check and the add share the lock with complete(), so each listener runs exactly once:
     * either it is queued before complete() copies the list, or it runs here.
     */
    private void whenComplete(Runnable listener) {
        synchronized (lock) {
            if (!complete) {
                pending.add(listener);
                return;
            }
        }
        listener.run();
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            // A failed task throws here, wrapped. TaskImpl.getResult checks isSuccessful first to
            // avoid this.
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task2<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                // The outcome is read when the wrapper runs, so a success listener on a failed
                // task does nothing, and the failure listener below acts the same way on success.
                if (isSuccessful()) {
                    listener.onSuccess(getResult());
                }
            }
        });
        return this;
    }

    @Override
    public Task2<TResult> addOnFailureListener(final OnFailureListener listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                Exception error = getException();
                if (error != null) {
                    listener.onFailure(error);
                }
            }
        });
        return this;
    }
}
