package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The AB test module's background work: tasks run one after another on a worker thread of its own.
 */
public class TaskExecutor {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ABTest");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
