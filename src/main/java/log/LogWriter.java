/*
 * Runs log tasks one at a time on a single worker thread backed by a queue of 500. When that queue
 * is full, the rejection handler parks the task in an overflow list capped at 200, dropping the
 * oldest first. A task scheduled every second moves one parked task back to the executor. submit
 * is the entry point, and getInstance returns the shared instance created when the class loads.
 */
package log;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogWriter {
    public static LogWriter instance = new LogWriter();

    public static LogWriter getInstance() {
        if (instance == null) {
            instance = new LogWriter();
        }
        return instance;
    }

    /**
     * Tasks are added and taken under this list's own monitor, by the rejection handler and the
     * flush task.
     */
    public final Queue<Runnable> logQueue = new LinkedList<Runnable>();

    public final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            synchronized (logQueue) {
                if (logQueue.size() >= 200) {// 如果超出了日志缓存数量，丢弃旧的日志，避免内存溢出
                    logQueue.poll();
                }
                logQueue.offer(r);
            }
        }
    };

    public LogWriter() {
        // With one core and one maximum thread, tasks run in submission order; the 5000 ms
        // keep-alive only concerns threads beyond the core size.
        threadExecutor = new ThreadPoolExecutor(1, 1, 5000, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(500), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "oss-android-log-thread");
                    }
                }, rejectionHandler);

        flush = new Runnable() {
            @Override
            public void run() {
                // Moves at most one parked task per tick, so 200 parked tasks take about 200
                // seconds to drain. If the executor is still full, the task goes back through the
                // rejection handler to the tail of the list.
                if (hasPending()) {
                    Runnable pending;
                    synchronized (logQueue) {
                        pending = logQueue.poll();
                    }
                    if (pending != null) {
                        threadExecutor.execute(pending);
                    }
                }
            }
        };
        // executorService is set by its field initializer before this constructor body runs, even
        // though it is declared below; flush runs on that separate one-thread scheduler starting
        // at once.
        flushFuture = executorService.scheduleAtFixedRate(flush, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void submit(final Runnable r) {// 提交任务到线程池，如果队列已满，rejectionHandler 将丢弃旧的日志
        if (r != null)
            threadExecutor.execute(r);
    }

    public final boolean hasPending() {
        return !logQueue.isEmpty();
    }

    public final ThreadPoolExecutor threadExecutor;
    public final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    public final Runnable flush;
    public final ScheduledFuture<?> flushFuture;
}
