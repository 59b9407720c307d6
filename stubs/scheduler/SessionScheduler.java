// Stand-in for the thread scheduler library (scheduler.SessionScheduler): a task submitted for a
// worker thread runs on a shared pool of background threads; a delayed one runs after its delay.
package scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SessionScheduler {

    public enum ThreadType {
        WORKER
    }

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "session-scheduler");
        t.setDaemon(true);
        return t;
    });

    public static void submit(Runnable task, ThreadType type) {
        WORKERS.execute(task);
    }

    public static void submit(Runnable task) {
        WORKERS.execute(task);
    }

    public static void scheduleDelayed(Runnable task, long delay, TimeUnit unit) {
        TIMER.schedule(() -> WORKERS.execute(task), delay, unit);
    }
}
