/*
 * Provides two shared executors: a general task pool, and a one-thread scheduler for delayed and
 * repeating work that can be torn down and rebuilt. The scheduler methods are synchronized on the
 * class, so none of them submits to an executor while restartScheduler is swapping it. Threads
 * from both executors get numbered names from NamedThreadFactory.
 */
package com.weltetor.alvinia;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;

import alvinia.AlviNiaLog;

public class ThreadPoolUtil {
    public static volatile ScheduledThreadPoolExecutor scheduledExecutor = createScheduler();
    /**
     * Because the deque is unbounded, submitted tasks queue up for the two core threads instead of
     * being rejected.
     */
    public static ThreadPoolExecutor taskExecutor = new ThreadPoolExecutor(2, 16, 60, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory("netd task executor"));

    /**
     * 在指定的线程池中以加锁方式执行，指定超时时间后会停止
     */
    public static void runWithTimeout(Runnable r, Lock lock, long timeout, TimeUnit timeUnit) {
        // The lock is taken on a pool thread, so the timeout covers both the wait for the lock and
        // the run of r.
        Future<?> future = taskExecutor.submit(() -> {
            runLocked(lock, r);
        });
        try {
            future.get(timeout, timeUnit);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the pool thread. r stops only if it responds to
            // interruption, and runLocked's finally releases the lock once r returns.
            future.cancel(true);
            AlviNiaLog.info("netd.ThreadPoolExeFactory", "task timed out and was cancelled.");
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller still sees it; the pooled task may keep
            // running.
            Thread.currentThread().interrupt();
            AlviNiaLog.info("netd.ThreadPoolExeFactory", "task interrupted");
        } catch (ExecutionException e) {
            AlviNiaLog.error("netd.ThreadPoolExeFactory", "task failed: " + e.getCause());
        }
    }

    public static void runLocked(Lock lock, Runnable r) {
        lock.lock();
        try {
            r.run();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 重新创建并替换scheduled executor
     */
    public static synchronized void restartScheduler() {
        // 先结束以前的
        List<Runnable> rs = scheduledExecutor.shutdownNow();
        // The tasks that shutdownNow returns, including pending delayed and repeating ones, are
        // not resubmitted, so the new scheduler starts empty.
        if (rs != null && !rs.isEmpty()) {
            AlviNiaLog.error("netd.ThreadPoolExeFactory", String.format("scheduledExecutor shutdownNow完成，结束%d个任务", rs.size()));
        }
        // 重新创建
        scheduledExecutor = createScheduler();
    }

    public static ScheduledThreadPoolExecutor createScheduler() {
        return new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("netd scheduled Scheduler"));
    }

    /**
     * 提交一个任务到scheduled executor
     */
    public static synchronized Future<?> submitScheduled(Runnable r) {
        return scheduledExecutor.submit(r);
    }

    /**
     * 延迟指定时间执行
     */
    public static synchronized Future<?> scheduleDelayed(Runnable r, long delay, TimeUnit timeUnit) {
        return scheduledExecutor.schedule(r, delay, timeUnit);
    }

    /**
     * 以固定频率重复执行任务
     */
    public static synchronized void scheduleRepeating(Runnable r, long delay, long period, TimeUnit timeUnit) {
        // The returned future is discarded, so this repeating task can be stopped only by
        // restartScheduler.
        scheduledExecutor.scheduleAtFixedRate(r, delay, period, timeUnit);
    }

    public static Future<?> submitTask(Runnable r) {
        return taskExecutor.submit(r);
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public AtomicInteger threadCount = new AtomicInteger(0);
        public String prefix;

        public NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter belongs to each factory, so threads are named prefix-1, prefix-2 and so
            // on for each executor.
            Thread t = new Thread(r, prefix + "-" + threadCount.incrementAndGet());
            AlviNiaLog.info("netd.ThreadPoolExeFactory", "thread created! name：" + t.getName());
            t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
