/*
 * Receives the future's handle before its task is attempted and after it ends.
 */
package app.threadpool;

public interface TaskCallback<T> {

    public void onStart(Cancellable<T> mCancellable);

    public void onFinish(Cancellable<T> mCancellable);

}
