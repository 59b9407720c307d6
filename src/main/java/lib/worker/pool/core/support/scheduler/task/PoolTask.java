package lib.worker.pool.core.support.scheduler.task;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A unit of work of the worker pool: its body runs once, and the task is its own Future, which the
 * pool's executor hands back from submit.
 */
public class PoolTask<T> extends FutureTask<T> {

    public PoolTask(Callable<T> callable) {
        super(callable);
    }
}
