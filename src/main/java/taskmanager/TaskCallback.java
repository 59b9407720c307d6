package taskmanager;

import app.async.PooledError;
import app.task.SubmitTask;

/**
 * Completion callbacks from pool threads. In TaskManager the first argument is the pool name, and
 * each call is forwarded through MessageDispatcher to the worker looper.
 */
public interface TaskCallback {

    /**
     * The callback function that is triggered when the task is finished to execute.
     *
     * @param poolName the name of the thread pool that executed the task
     * @param result2  the object that has been performed
     */
    void notifyFinished(String poolName, SubmitTask result2);

    /**
     * The callback function that is triggered when the task is cancelled to execute.
     *
     * @param poolName the name of the thread pool that executed the task
     * @param result2  the object that has been cancel
     */
    void notifyCancelled(String poolName, SubmitTask result2);

    /**
     * The callback function that is triggered when the task is timed out to execute.
     *
     * @param poolName the name of the thread pool that executed the task
     * @param result2  the object that has been time out
     */
    void notifyTimedOut(String poolName, SubmitTask result2);

    /**
     * The callback function that is triggered when the task is failed to load.
     *
     * @param poolName the name of the thread pool that executed the task
     * @param result2  the object that has failed
     * @param err      the error of the execution
     */
    void notifyFailed(String poolName, SubmitTask result2, PooledError err);
}
