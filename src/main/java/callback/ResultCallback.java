package callback;

/** Answers a query with its result. */
public interface ResultCallback<T> {
    void onSuccess(T result);
}
