package app.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work: on one shared thread when it must keep its order, else on a small pool. */
public class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    private final ExecutorService serial = Executors.newSingleThreadExecutor(r -> new Thread(r, "TaskRunner-serial"));
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> new Thread(r, "TaskRunner-pool"));

    public static TaskRunner get() {
        return INSTANCE;
    }

    public void execute(Runnable task, String name, boolean serialized) {
        (serialized ? serial : pool).execute(task);
    }

    /** Runs the named work on the pool (the chat screen's loads). */
    public static void execute(Runnable task, String name) {
        INSTANCE.execute(task, name, false);
    }
}
