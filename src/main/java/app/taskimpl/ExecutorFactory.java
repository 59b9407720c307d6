package app.taskimpl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tasks' shared threads: {@link #executorService()} is the pool that {@code Tasks.call} runs
 * its work on, {@link #executor()} the background executor of {@code TaskExecutors}.
 */
public final class ExecutorFactory {
    private static final ExecutorService SHARED = Executors.newCachedThreadPool();

    private ExecutorFactory() {
    }

    public static ExecutorService executorService() {
        return SHARED;
    }

    public static Executor executor() {
        return SHARED;
    }
}
