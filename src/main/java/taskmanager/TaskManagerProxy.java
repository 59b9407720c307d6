package taskmanager;

import android.os.HandlerThread;
import android.os.Looper;

import app.async.NamedHandlerThread;
import app.message2.MessageHandler;
import app.message2.MessageObject;
import app.message2.MessageReceiver;
import app.pool.PoolTask;
import app.log2.StatsReporter;

/**
 * A proxy of the task manager, it converts to behavior to messages
 * in it's own Looper.
 */
public abstract class TaskManagerProxy implements TaskSubmitter {

    /**
     * Every proxied operation goes through this handler, which is bound to workerThread's looper.
     */
    public MessageReceiver handler;
    public HandlerThread workerThread;


    /**
     * initPool calls initTaskManager inside this constructor, before any subclass field
     * initializers run. A subclass must not rely on its initialized fields there.
     */
    public TaskManagerProxy(PoolConfig builder) {
        StatsReporter.recordHit(this.getClass().getSimpleName());
        initPool(builder);
    }

    /**
     * Only posts code 0 and returns; the task is enqueued later on the worker thread by
     * doSubmitTask.
     */
    @Override
    public final void submitTask(PoolTask task) {
        StatsReporter.recordStart("TaskManagerProxy--submitTask");
        handler.dispatch(MessageObject.obtain(0, task, null));
        StatsReporter.flushCounters();
    }

    /**
     * Cancel all tasks belongs to this group.
     *
     * @param task the task object used to submit
     */
    public final void doCancelAllInGroup(PoolTask task) {
        StatsReporter.recordStart("TaskManagerProxy--doCancelAllTasksInGroup");
        // Passes false, so running tasks of the group are not interrupted. The task is released
        // afterwards and must not be used again.
        cancelGroup(task.getGroupName(), false);
        task.release();
        StatsReporter.flushCounters();
    }

    /**
     * Cancel a specified running task
     *
     * @param task         the task object used to submit
     * @param isCancelTask whether need isCancelTask the task when the task is running
     */
    public final void doCancelTask(PoolTask task, boolean isCancelTask) {
        StatsReporter.recordStart("TaskManagerProxy--doCancelTask");
        cancelTask(task.getName(), task.getGroupName(), isCancelTask);
        task.release();
        StatsReporter.flushCounters();
    }

    /**
     * dispatching the messages
     *
     * @param msg the message which is to execute
     */
    public final void handleMessage(MessageObject msg) {
        // Codes: 0 submit, 1 cancel one task (arg2 is a Boolean), 2 cancel group, 3 change
        // priority, 4 running flag. Unknown codes are dropped, and the message is recycled in
        // every case.
        switch (msg.what) {
            case 0:
                doSubmitTask((PoolTask) msg.arg1);
                break;
            case 1:
                doCancelTask((PoolTask) msg.arg1, (Boolean) msg.arg2);
                break;
            case 2:
                doCancelAllInGroup((PoolTask) msg.arg1);
                break;
            case 3:
                doModifyPriority((PoolTask) msg.arg1);
                break;
            case 4:
                handleRunningFlag((RunningFlag) msg.arg1);
                break;
        }
        msg.recycle();
    }

    /**
     * Modify task execution priority
     */
    public final void doModifyPriority(PoolTask task) {
        StatsReporter.recordStart("TaskManagerProxy--doModifyPriority");
        modifyPriority(task.getGroupName(), task.getPriority());
        task.release();
        StatsReporter.flushCounters();
    }

    /**
     * Change the running flag.
     *
     * @param flag the flag to change to
     */
    public final void handleRunningFlag(RunningFlag flag) {
        StatsReporter.recordStart("TaskManagerProxy--handleRunningFlag");
        changeRunningFlag(flag);
        flag.reset();
        StatsReporter.flushCounters();
    }

    public final void doSubmitTask(PoolTask task) {
        StatsReporter.recordStart("TaskManagerProxy--doSubmitTask");
        // A task marked cancel-running first cancels, with interrupt, the task with the same name
        // and group, and only then queues itself.
        if (task.isCancelRunning()) {
            cancelTask(task.getName(), task.getGroupName(), true);
        }
        enqueueTask(task);
        task.release();
        StatsReporter.flushCounters();
    }

    public final void initPool(PoolConfig builder) {

        // The config's threadPriority is applied to this single "pool main" thread.
        workerThread = NamedHandlerThread.createAndStart("pool main", builder.threadPriority);

        handler = new MessageHandler(true, workerThread.getLooper()) {

            @Override
            public void process(MessageObject msg) {
                TaskManagerProxy.this.handleMessage(msg);
            }
        };

        initTaskManager(builder);
    }

    /**
     * Transport the task to the thread pool to execute.
     */
    public abstract void enqueueTask(PoolTask task);

    public abstract void initTaskManager(PoolConfig builder);

    public abstract void modifyPriority(String taskName, int priority);

    public abstract void changeRunningFlag(RunningFlag runningFlag);

    public abstract void cancelTask(String taskName, String groupName, boolean isCancelTask);

    public abstract void cancelGroup(String groupName, boolean isCancelTask);

    /**
     * Get the looper of the working thread.
     *
     * @return loop object of the working thread
     */
    public final Looper getLooper() {
        return workerThread.getLooper();
    }
}
