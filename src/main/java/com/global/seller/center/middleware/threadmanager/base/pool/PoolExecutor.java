/*
 * Runs PoolTask objects on a ThreadPoolExecutor and reports each task's lifecycle to one
 * IExecuteCallBack. Both newTaskFor overloads hand back the submitted object itself. So
 * submitTask's future, the runnable given to execute and the runnable seen by beforeExecute and
 * afterExecute are all the same PoolTask. The callback hears execute on the submitting thread and
 * before on the worker thread. After the run, handleResult decides between cancel, post, exception
 * or nothing.
 */
package com.global.seller.center.middleware.threadmanager.base.pool;

import lib.worker.pool.core.support.scheduler.base.TaskError;
import lib.worker.pool.core.support.scheduler.task.PoolTask;
import lib.worker.pool.core.support.scheduler.trace.TraceLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PoolExecutor extends ThreadPoolExecutor {
    private static final String tag = "TaskPoolExecutor";

    private IExecuteCallBack callBack;

    public PoolExecutor(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory,
            RejectedExecutionHandler handler, IExecuteCallBack callBack) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.callBack = callBack;
        TraceLog.logCreate("PoolExecutor");
    }

    /**
     * Acts only when the worker passed no throwable and the runnable is a PoolTask; a non-null t
     * goes unreported here. The finished task's outcome is read back through get. A cancellation
     * calls cancel and returns, and an ExecutionException is unwrapped to its cause. An interrupt
     * only restores the thread's flag, so neither post nor exception is called.
     */
    private void handleResult(Runnable runnable, Throwable t) {
        if ((t == null) && (runnable instanceof PoolTask)) {
            PoolTask poolTask = (PoolTask) runnable;
            try {
                Future<?> f = (Future<?>) poolTask;
                f.get();
                callBack.post(poolTask);
            } catch (CancellationException ce) {
                callBack.cancel(poolTask);
                return;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            } catch (Throwable throwable) {
                t = throwable;
            }
            // t is set here when the task body threw, or when get or the post callback threw.
            if (null != t) {
                callBack.exception(poolTask, TaskError.create(1, t.getMessage()));
            }
        }
    }


    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        handleResult(r, t);
    }

    public Future<?> submitTask(PoolTask<?> task) {
        return super.submit(task);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        PoolTask stp = (PoolTask) r;
        if (stp == null) {
            return;
        }
        callBack.before(stp);
    }

    @Override
    public void execute(Runnable command) {
        // The execute callback is made before hand-off, even if the rejection handler then throws.
        PoolTask poolTask = (PoolTask) command;
        callBack.execute(poolTask);
        super.execute(command);
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // Returns the PoolTask without wrapping it, which is why the future from submit is the
        // task object itself.
        return (PoolTask) callable;
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return (PoolTask) runnable;
    }

    public interface IExecuteCallBack {
        void before(PoolTask task);

        void execute(PoolTask task);

        void cancel(PoolTask task);

        void post(PoolTask task);

        void exception(PoolTask task, TaskError error);
    }
}
