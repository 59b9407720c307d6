/*
 * Runs one background worker that pulls items from a TaskProvider, drops any item that a
 * registered TaskFilter matches, and passes the rest to the subclass's consume method with a fresh
 * TaskContext for each attempt. After consume returns, the worker waits in TaskContext.onStart for
 * the outcome and makes at most three attempts, then reports success or failure to the
 * FinishTaskCallback. start launches the loop, and shutDown ends it once the current item is done.
 */
package com.taobao.message.sync.common;

import com.taobao.message.kit.util.Env;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SingleTaskConsumer<E> {
    private static final int RETRY_TIME=3;
    private TaskProvider<E> taskProvider;
    private ExecutorService singlePool ;
    private List<TaskFilter<E>> taskFilters;
    private volatile boolean isShutDown=false;
    private FinishTaskCallback<E> finishTaskCallback;

    public SingleTaskConsumer(TaskProvider<E> consumer) {
        taskProvider = consumer;
        taskFilters = new CopyOnWriteArrayList<>();
        // One thread with an unbounded queue and core timeout enabled, so the thread can end after
        // 60 idle seconds; a second start call would only queue another loop behind the first.
        singlePool= new ThreadPoolExecutor(1,1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue());
        ((ThreadPoolExecutor)singlePool).allowCoreThreadTimeOut(true);
    }

    /**
     * consumer
     */
    public abstract void consume(E e, TaskContext taskContext);

    private boolean filterData(E e) {
        if(taskFilters != null && !taskFilters.isEmpty()) {
            for (TaskFilter<E> filter:taskFilters) {
               if(filter.filter(e)){
                   return true;
               }
            }

        }
        return false;
    }

    private void innerConsume(E e) {
        // A filtered item is dropped silently: consume is never called and the finish callback is
        // not told.
        if(filterData(e)){
            return;
        }
        boolean isSyncSuc = false;
        // Example: attempt 1 ends in onError and is retried, and attempt 2 calls onComplete, so
        // isSyncSuc is true; three errors in a row report false.
        for (int retryCount = 0; retryCount < RETRY_TIME; retryCount++) {
            TaskContext taskContext = new TaskContext();
            consume(e, taskContext);
            taskContext.onStart();
            if (taskContext.isComplete()) {
                isSyncSuc = true;
                break;
            } else {
                // errors are retried; other outcomes are retried only in debug builds
                if (!taskContext.isError() && !Env.isDebug()) {
                    break;
                }
            }
        }
        finishConsume(e,isSyncSuc);
    }

    public void finishConsume(E e,boolean isSyncSuc){
        // Local copy so that a concurrent setFinishTaskCallback(null) cannot clear the field
        // between the null check and the call.
        FinishTaskCallback<E> finishTaskCallback1 = finishTaskCallback;
        if(finishTaskCallback1 != null){
            finishTaskCallback1.finishTask(e,isSyncSuc);
        }
    }

    public void shutDown(){
        // The loop exits only after its current provide and consume calls return, because
        // ExecutorService.shutdown does not interrupt a running worker.
        isShutDown=true;
        taskFilters.clear();
        singlePool.shutdown();

    }

    public void addTaskFilter(TaskFilter<E> filter) {
        if(filter != null){
            taskFilters.add(filter);
        }
    }



    public void setFinishTaskCallback(FinishTaskCallback<E> finishTaskCallback) {
        this.finishTaskCallback = finishTaskCallback;
    }

    public void start(){
        singlePool.execute(new Runnable() {
            @Override
            public void run() {
                while (!isShutDown) {
                    final E e = taskProvider.provide();
                    if (e!=null){
                        innerConsume(e);
                    }
                }
            }
        });
    }

}
