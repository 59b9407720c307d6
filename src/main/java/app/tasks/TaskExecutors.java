/*
 * Holds one shared set of executors, created once in the static instance: an ExecutorService and a
 * background Executor from ExecutorFactory, plus a direct executor.
 */
package app.tasks;

import app.taskimpl.ExecutorFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    public final ExecutorService executorService = ExecutorFactory.executorService();
    public final Executor directExecutor = new DirectExecutor();
    public final Executor backgroundExecutor = ExecutorFactory.executor();
    public static final TaskExecutors instance = new TaskExecutors();

    /**
     * Runs each runnable synchronously on the calling thread, so any exception it throws reaches
     * the caller of execute.
     */
    public static final class DirectExecutor implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            runnable.run();
        }
    }

    public static ExecutorService getExecutorService() {
        return instance.executorService;
    }

    public static Executor getBackgroundExecutor() {
        return instance.backgroundExecutor;
    }
}
