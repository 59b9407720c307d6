package taskmanager;

import app.pool.PoolTask;

/**
 * The dumb task submitter which is used to submit
 * and process with it's implementor.
 *
 * <p>The primary implementation for this interface
 * is {@link TaskManagerProxy}.
 */
public interface TaskSubmitter {

    /**
     * In TaskManagerProxy this only posts a message and returns.
     */
    void submitTask(PoolTask task);

}
