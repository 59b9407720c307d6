/*
 * Base Runnable that keeps a CancellableCall listener for subclasses and callers to reach through
 * getListener.
 */
package task.queue;

/**
 * 任务线程执行器
 */
public abstract class TaskRunnable implements Runnable
{
    public CancellableCall listener;

    public TaskRunnable(CancellableCall listener)
    {
        this.listener = listener;
    }

    public CancellableCall getListener()
    {
        return this.listener;
    }
}
