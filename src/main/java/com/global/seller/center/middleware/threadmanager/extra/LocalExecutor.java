/*
 * Holds two shared pools, created when the class loads. singlePool runs queued tasks one at a
 * time, in arrival order. lifoPool runs up to three at once; once all three threads are busy, new
 * tasks go to the head of its deque, so the most recently queued task runs next. Each queue holds
 * 100 tasks. A task arriving when the queue is full is dropped by DiscardRejectedHandler, with no
 * exception and no callback.
 */
package com.global.seller.center.middleware.threadmanager.extra;

import app.async.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地线程执行类
 */
public class LocalExecutor {
    /**
     * 单线程池
     */
    public static final ThreadPoolExecutor singlePool;
    /**
     * LIFO线程池
     */
    public static final ThreadPoolExecutor lifoPool;

    static {
        singlePool = new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(100),
                new NamedThreadFactory("globalSinglePool", 10, 4),
                new DiscardRejectedHandler());

        lifoPool = new ThreadPoolExecutor(3, 3, 20L, TimeUnit.SECONDS,
                new LIFOLinkedBlockingDeque<Runnable>(100),
                new NamedThreadFactory("globalLIFOPool", 19, 1),
                new DiscardRejectedHandler());

    }

    public static ThreadPoolExecutor getLifoPool() {
        return lifoPool;
    }

    /**
     * 不做处理的拒绝事务
     */
    public static class DiscardRejectedHandler implements RejectedExecutionHandler {
        public DiscardRejectedHandler() {
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {

        }
    }


    public static class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {

        public LIFOLinkedBlockingDeque(int capacity) {
            super(capacity);
        }

        /**
         * offer 插入到队首，使后加入的任务先执行
         */
        @Override
        public boolean offer(T runnable) {
            // The pool's worker threads also take from the head of the deque. When the deque is
            // full, offerFirst returns false and the pool rejects the task.
            return super.offerFirst(runnable);
        }

        @Override
        public T remove() {
            return super.removeFirst();
        }
    }

}
