// Stand-in for the thread scheduler library (scheduler.SessionScheduler): a task submitted for a
// worker thread runs on a shared pool of background threads.
package scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SessionScheduler {

    public enum ThreadType {
        WORKER
    }

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public static void submit(Runnable task, ThreadType type) {
        WORKERS.execute(task);
    }
}
