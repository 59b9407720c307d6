package com.taobao.message.kit.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The message SDK's thread pool: its core threads take the work, which waits in order when all are
 * busy; idle threads end after a while.
 */
public class SaturativeExecutor extends ThreadPoolExecutor {

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    public SaturativeExecutor(int corePoolSize, int maximumPoolSize) {
        super(corePoolSize, maximumPoolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "msg-worker-" + THREAD_COUNT.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
