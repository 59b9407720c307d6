/*
 * Handle for stopping a submitted task and checking whether a stop was requested.
 */
package app.threadpool;

public interface Cancellable<T> {

    public void cancel();

    public boolean isCancelled();
}
