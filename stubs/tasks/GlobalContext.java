// Stand-in for the messaging library's task (Play services tasks, under the name its callers
// use): an operation that has ended with a result or an error.
package tasks;

public class GlobalContext<TResult> {
    private final TResult result;
    private final Exception exception;

    private GlobalContext(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> GlobalContext<T> succeeded(T result) {
        return new GlobalContext<>(result, null);
    }

    public static <T> GlobalContext<T> failed(Exception exception) {
        return new GlobalContext<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** The task has ended already: the listener is told at once. */
    public GlobalContext<TResult> addOnCompleteListener(TokenCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
