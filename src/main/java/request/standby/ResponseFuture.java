/*
 * Wraps a CancellableCall in the Future interface. Only cancellation works: isDone and both get
 * methods throw a RuntimeException instead of waiting for a result.
 */
package request.standby;

import anetwork.channel.m_2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResponseFuture implements Future<m_2> {

    public CancellableCall task;
    public boolean cancelled;


    public ResponseFuture(CancellableCall task) {
        this.task = task;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The flag stops later calls from reaching task.cancel() again. The method returns true
        // every time, repeats included.
        if(!cancelled) {
            task.cancel();
            cancelled = true;
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public m_2 get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public m_2 get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }
}
