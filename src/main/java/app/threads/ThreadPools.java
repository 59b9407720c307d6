/*
 * Supplies one lazily built shared pool and a helper that submits work to it. getPool uses
 * double-checked locking on the volatile field so the pool is built only once. The pool has 2 core
 * threads and at most 4, an idle timeout of 30 seconds that also applies to core threads, a queue
 * of 128 tasks, and threads from PriorityThreadFactory. submit2 returns null instead of throwing
 * when a submission fails.
 */
package app.threads;

import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static volatile ThreadPoolExecutor pool;
    /**
     * This is the Android thread priority passed to Process.setThreadPriority; 10 is the
     * background level.
     */
    public static int defaultPriority = 10;
    public static ThreadPoolExecutor getPool() {


        if (pool == null) {

            synchronized (ThreadPools.class) {
                if (pool == null) {

                    // With 2 busy threads, new tasks wait in the queue, and only a task arriving
                    // when 128 already wait starts a third thread. Once 4 threads run and 128
                    // tasks wait, the next submit is rejected.
                    pool = newThreadPool(2, 4, 30, 128, new PriorityThreadFactory(defaultPriority));
                    pool.allowCoreThreadTimeOut(true);


                }
            }
        }

        return pool;


    }




    public static ThreadPoolExecutor newThreadPool( int coreSize, int maxSize, int alive, int queueSize, ThreadFactory factory) {
        BlockingQueue<Runnable> queue;

        // A queueSize of zero or less gives an unbounded queue, so maxSize is never reached,
        // because extra threads start only when the queue is full.
        if (queueSize > 0)
            queue = new LinkedBlockingQueue<Runnable>(queueSize);
        else
            queue = new LinkedBlockingQueue<Runnable>();



        return new ThreadPoolExecutor(coreSize, maxSize, alive, TimeUnit.SECONDS, queue, factory);
    }
    /**
     * Creates numbered threads that run at a fixed priority.
     */
    public static class PriorityThreadFactory implements ThreadFactory {

        public int priority = 10;

        public PriorityThreadFactory(int priority) {
            super();
            this.priority = priority;
        }

        public final AtomicInteger threadCount = new AtomicInteger();

        @Override
        public Thread newThread(final Runnable r) {
            // Numbers threads from 0 in creation order, so the third thread is named "aus work
            // thread:2".
            int i = threadCount.getAndIncrement();
            return new Thread(r, "aus work thread:" + i) {
                @Override
                public void run() {

                    // The priority is set inside run because Process.setThreadPriority applies to
                    // the calling thread, and that is the new thread only once it has started.
                    Process.setThreadPriority(priority);

                    super.run();
                }
            };
        }
    }

    public static Future<?> submit2(Runnable runnable) {

        Future<?> f = null;
        try {
            // A rejected or failed submission is swallowed here, and submit2 then returns null.
            f = getPool().submit(runnable);

        } catch (Throwable t) {


        }

        return f;
    }





}
