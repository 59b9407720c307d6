/*
 * Wraps a PoolExecutor under a name and turns its five raw hooks into four traced CallBack
 * notifications. The executor is built with a CallBackAdapter bound to this server. The adapter
 * forwards before, cancel, post and exception through the static dispatch methods to the private
 * notify methods, and each of those wraps its CallBack call in a TraceLog section. Sizes, counts
 * and submission are delegated to the executor, and each size change is followed by a pool-state
 * log.
 */
package com.global.seller.center.middleware.threadmanager.base.pool;

import lib.worker.pool.core.support.scheduler.base.TaskError;
import lib.worker.pool.core.support.scheduler.task.PoolTask;
import lib.worker.pool.core.support.scheduler.trace.TraceLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PoolServer {
    private CallBack callBack;

    private String name;

    public PoolExecutor executor = null;


    public PoolServer(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                      TimeUnit unit,
                      BlockingQueue<Runnable> workQueue,
                      ThreadFactory threadFactory,
                      RejectedExecutionHandler handler, CallBack callBack) {
        this.callBack = callBack;
        this.name = name;
        // This is passed before the constructor finishes; the adapter only stores it, and its
        // forwarding methods call into the server only when the executor's hooks fire.
        this.executor = new PoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                threadFactory,
                handler, new CallBackAdapter(this));

        // ThreadPoolExecutor throws IllegalArgumentException when core-thread timeout is enabled
        // with a non-positive keep-alive, so a zero keepAliveTime stays legal; with a positive
        // one, idle core threads also exit after keepAliveTime.
        if (keepAliveTime > 0) {
            executor.allowCoreThreadTimeOut(true);
        }
        TraceLog.logCreate("PoolServer");
        // Active and completed counts are logged as zero because no task has run yet.
        TraceLog.logPoolState(name, corePoolSize, maximumPoolSize, 0, 0);
    }

    private void notifyCanceled(PoolTask stp) {
        TraceLog.beginSection("PoolServer-- onCanceled");
        callBack.onCanceled(stp);
        TraceLog.endSection();
    }

    private void notifyDone(PoolTask stp) {
        TraceLog.beginSection("PoolServer-- onDone");
        callBack.onDone(stp);
        TraceLog.endSection();
    }

    private void notifyException(PoolTask stp, TaskError error) {
        TraceLog.beginSection("PoolServer-- onException");
        callBack.onException(stp, error);
        TraceLog.endSection();
    }

    private void notifyBeforeExecute(PoolTask stp) {
        TraceLog.beginSection("PoolServer-- beforeExecute");
        callBack.beforeExecute(stp);
        TraceLog.endSection();
    }

    /***
     * getter methods
     */

    public int getActiveCount() {
        return executor.getActiveCount();
    }

    public long getCompletedTaskCount() {
        return executor.getCompletedTaskCount();
    }

    public int getCorePoolSize() {
        return executor.getCorePoolSize();
    }

    public int getMaximumPoolSize() {
        return executor.getMaximumPoolSize();
    }

    public String getName() {
        return name;
    }

    /**
     * Counts only tasks waiting in the executor's work queue, not those running.
     */
    public int getQueueSize() {
        return executor.getQueue().size();
    }

    /**
     * The returned future is the same PoolTask object, since PoolExecutor's newTaskFor does not
     * wrap it.
     */
    public Future<?> submit(PoolTask stp) {
        return executor.submitTask(stp);
    }

    public void setCorePoolSize(int cps) {
        executor.setCorePoolSize(cps);
        TraceLog.logPoolState(getName(), getCorePoolSize(), getMaximumPoolSize(),
                getActiveCount(), getCompletedTaskCount());
    }

    /**
     * ThreadPoolExecutor throws IllegalArgumentException when mps is not positive or is below the
     * core size, and the state log is then skipped.
     */
    public void setMaximumPoolSize(int mps) {
        executor.setMaximumPoolSize(mps);
        TraceLog.logPoolState(getName(), getCorePoolSize(), getMaximumPoolSize(),
                getActiveCount(), getCompletedTaskCount());
    }

    public interface CallBack {
        void beforeExecute(PoolTask task);

        void onCanceled(PoolTask task);

        void onDone(PoolTask task);

        void onException(PoolTask task, TaskError error);
    }

    public static void dispatchBeforeExecute(PoolServer executor, PoolTask stp) {
        executor.notifyBeforeExecute(stp);
    }

    public static void dispatchCancel(PoolServer executor, PoolTask stp) {
        executor.notifyCanceled(stp);
    }

    public static void dispatchException(
            PoolServer executor, PoolTask stp, TaskError error) {
        executor.notifyException(stp, error);
    }

    public static void dispatchDone(PoolServer executor, PoolTask stp) {
        executor.notifyDone(stp);
    }

    /**
     * Holds the one server it was created for and turns each executor hook into that server's
     * dispatch call.
     */
    public static class CallBackAdapter implements PoolExecutor.IExecuteCallBack {
        private PoolServer server;

        public CallBackAdapter(PoolServer poolServer) {
            server = poolServer;
        }

        @Override
        public void before(PoolTask task) {
            dispatchBeforeExecute(server, task);
        }

        /**
         * Has no body, so the pre-queue hook from PoolExecutor.execute reaches no CallBack.
         */
        @Override
        public void execute(PoolTask task) {
        }

        @Override
        public void cancel(PoolTask task) {
            dispatchCancel(server, task);
        }

        @Override
        public void post(PoolTask task) {
            dispatchDone(server, task);
        }

        @Override
        public void exception(PoolTask task, TaskError error) {
            dispatchException(server, task, error);
        }
    }
}
