/*
 * Schedules TaskRequest work onto a prime pool and an optional minor pool, holding tasks in a
 * waiting queue until a pool has room. Submission adds the request to waitingQueue and calls
 * tryPostTask, which moves each popped task into runningQueue before submitting it. Pool hooks
 * return through LocalPoolCallBack, which sets the worker thread's nice value, and through the
 * shared NotifyDispatcher. The dispatcher calls onTaskBeforeExecute or one of three finish
 * handlers. finishTask clears the task's entries and calls tryPostTask again, so each finished
 * task pulls in more work. Queues and pools exist only after doInit.
 */
package com.global.seller.center.middleware.threadmanager.taskmanager;

import android.util.Log;
import android.util.Pair;

import lib.worker.pool.core.support.scheduler.TaskRequest;
import lib.worker.pool.core.support.scheduler.base.NamedThreadFactory;
import lib.worker.pool.core.support.scheduler.base.TaskError;
import lib.worker.pool.core.support.scheduler.base.check.PoolCheckScheduler;
import lib.worker.pool.core.support.scheduler.base.timeout.TimeOutMonitor;
import lib.worker.pool.core.support.scheduler.manager.AbstractTaskManager;
import lib.worker.pool.core.support.scheduler.manager.NotifyDispatcher;
import lib.worker.pool.core.support.scheduler.manager.PoolTimeOutChecker;
import lib.worker.pool.core.support.scheduler.manager.RunningFlag;
import lib.worker.pool.core.support.scheduler.manager.TaskManagerConfig;
import lib.worker.pool.core.support.scheduler.manager.TimeOutItem;
import lib.worker.pool.core.support.scheduler.priority.PriorityConverter;
import lib.worker.pool.core.support.scheduler.queue.RunningQueue;
import lib.worker.pool.core.support.scheduler.queue.WaitingQueue;
import lib.worker.pool.core.support.scheduler.task.PoolTask;
import lib.worker.pool.core.support.scheduler.trace.TraceLog;

import com.global.seller.center.middleware.threadmanager.base.pool.PoolServer;
import com.global.seller.center.middleware.threadmanager.queue.IRunningQueue;
import com.global.seller.center.middleware.threadmanager.queue.IWaitingQueue;
import com.global.seller.center.middleware.threadmanager.task.ITask;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager extends AbstractTaskManager {

    private static final String TAG = "TaskManager";

    private static final String PRIME = "prime";

    private static final String MINOR = "minor";

    /**
     * Serves both as the capacity of each pool's ArrayBlockingQueue and as the queue-length bound
     * in hasCapacity.
     */
    private static final int QUEUE_CAPACITY = 20;

    /**
     * Its forceNiceValue is read on every LocalPoolCallBack hook, so changes apply from the next
     * task event.
     */
    private RunningFlag runningFlag = RunningFlag.create();

    private PoolServer primeServer;

    /**
     * Stays null when config.minorPoolEnabled is false, which tryPostTask checks before using it.
     */
    private PoolServer minorServer;

    //task time out checker
    private TimeOutMonitor timeOutChecker = new TimeOutMonitor();

    private IWaitingQueue waitingQueue;

    private IRunningQueue runningQueue;

    public TaskManager(TaskManagerConfig config) {
        super(config);
    }

    /**
     * Its hooks run on the pool worker thread, so the thread priority set here applies to the
     * thread that is about to run or has just run the task.
     */
    public static class LocalPoolCallBack implements PoolServer.CallBack {

        private String poolName;

        private INotify notify;
        private LocalPoolCallBackEnv env ;

        public LocalPoolCallBack(INotify notify, LocalPoolCallBackEnv env, String name) {
            this.notify = notify;
            this.poolName = name;
            this.env = env;
            TraceLog.logCreate("LocalPoolCallBack");
        }

        /**
         * A forced value inside the nice range -20..19 overrides the given one, and any value
         * outside that range means no force. For example, forceNice 5 sets the thread to 5, while
         * forceNice 20 falls back to priority.
         */
        private void applyPriority(int priority) {
            int forceNice = env.forceNiceValue();
            if (forceNice > 19 || forceNice < -20) {
                android.os.Process.setThreadPriority(priority);
            } else {
                android.os.Process.setThreadPriority(forceNice);
            }
        }

        @Override
        public void beforeExecute(PoolTask task) {
            // The task's own priority is converted and applied before the listener is told, so the
            // run that follows uses it unless a forced value is set.
            int priority = PriorityConverter.toNiceValue(task.getTask().getPriority());
            applyPriority(priority);
            TraceLog.logThreadState(Thread.currentThread().getName(),
                    task.getTask().getName(), task.getTraceInfo(), android.os.Process.getThreadPriority(android.os.Process.myTid()));

            notify.notifyTaskBeforeExecute(poolName, task);
        }

        @Override
        public void onCanceled(PoolTask task) {
            // After a task ends, the worker is set to the value converted from 200, unless a
            // forced value applies, before the listener is told; onDone and onException do the
            // same.
            int priority = PriorityConverter.toNiceValue(200);
            applyPriority(priority);
            TraceLog.logThreadState(Thread.currentThread().getName(),
                    null, null, android.os.Process.getThreadPriority(android.os.Process.myTid()));

            notify.notifyTaskCanceled(poolName, task);
        }

        @Override
        public void onDone(PoolTask task) {
            int priority = PriorityConverter.toNiceValue(200);
            applyPriority(priority);
            TraceLog.logThreadState(Thread.currentThread().getName(),
                    null, null, android.os.Process.getThreadPriority(android.os.Process.myTid()));

            notify.notifyTaskDone(poolName, task);
        }

        @Override
        public void onException(PoolTask task, TaskError error) {
            int priority = PriorityConverter.toNiceValue(200);
            applyPriority(priority);
            TraceLog.logThreadState(Thread.currentThread().getName(),
                    null, null, android.os.Process.getThreadPriority(android.os.Process.myTid()));

            notify.notifyTasException(poolName, task, error);
        }
    }

    public interface LocalPoolCallBackEnv  {
        int forceNiceValue();
    }

    /**
     * Keeps submitting while the pool passes hasCapacity and the waiting queue yields a task, and
     * stops at the first failure of either; needCheckPriority makes it pop only tasks of the given
     * priority.
     */
    private void postTasks(PoolServer executor, boolean needCheckPriority, int priority) {
        while (true) {
            if (hasCapacity(executor)) {
                PoolTask stp = acquireSubmitTask(needCheckPriority, priority);
                if (stp != null) {
                    stp.setPoolName(executor.getName());
                    // Records on the task the waiting-queue sizes for priorities 380 and -80 at
                    // the moment it is dispatched.
                    stp.setHighWaitingCount(waitingQueue.size(380));
                    stp.setLowWaitingCount(waitingQueue.size(-80));
                    // Runs before submit, so the task is already in runningQueue with status 2
                    // when its hooks and finishTask reach it.
                    startTask(stp);
                    executor.submit(stp);
                } else {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /***
     * call back
     */

    public void onTaskCanceled(String poolName, PoolTask task) {
        finishTask(task, 5, null);
    }

    public void onTaskBeforeExecute(PoolTask task) {
        // Status 3 and the timeout entry are set when the worker is about to run the task, not
        // when it was queued.
        task.getTask().setStatus(3);
        addTimeOutObj(task);
        TraceLog.logTaskState(task.getTask(), task.getTraceInfo());
    }

    public void onTaskDone(String poolName, PoolTask task) {
        finishTask(task, 4, null);
    }

    public void onTaskException(String poolName, PoolTask task, TaskError error) {
        finishTask(task, 6, error);
    }

    private void addTimeOutObj(PoolTask task) {
        TraceLog.beginSection("TaskManager --addTimerOutObj");
        TimeOutItem obj = TimeOutItem.create(task);
        // TimeOutItem.create may return null, and such a task gets no timeout tracking.
        if (obj != null) {
            timeOutChecker.add(obj);
        }
        TraceLog.endSection();
    }

    public void startTask(PoolTask task) {
        addRunningTask(task);
        ITask t = task.getTask();
        t.setStatus(2);
        TraceLog.logTaskState(t, task.getTraceInfo());
    }

    /**
     * Allows another submit while the executor's work queue is shorter than both the core pool
     * size and QUEUE_CAPACITY. With core size 4, a queue of 3 passes and a queue of 4 stops the
     * loop; the minor pool, with core 3, stops at 3. While this loop is the only submitter, the
     * queue stays at or below QUEUE_CAPACITY.
     */
    private boolean hasCapacity(PoolServer executor) {
        int activeThreads = executor.getCorePoolSize();
        int taskQueueSize = executor.getQueueSize();
        if (TraceLog.enabled) {
            int activeTasks = executor.getActiveCount();
        }
        return taskQueueSize < activeThreads && taskQueueSize < QUEUE_CAPACITY;
    }

    private PoolTask acquireSubmitTask(boolean needCheckPriority, int priority) {
        TraceLog.beginSection("TaskManager --acquireSubmitTask");
        Pair<String, ITask> task = null;
        if (needCheckPriority) {
            task = waitingQueue.pop(priority);
        } else {
            task = waitingQueue.pop();
        }
        PoolTask stp = null;
        // A popped pair with a null task is treated like an empty queue and ends postTasks; a task
        // with a callable is wrapped alone, and any other task also passes the pair's string.
        if (task != null && task.second != null) {
            ITask t = task.second;
            if (t.getCallable() != null) {
                stp = new PoolTask(t);
            } else {
                stp = new PoolTask(task.first, t);
            }
        }
        TraceLog.endSection();
        return stp;
    }

    private void addRunningTask(PoolTask task) {
        TraceLog.beginSection("TaskManager --addRunningTask");
        runningQueue.add(task);
        TraceLog.endSection();
    }

    private void removeTimeOutCheck(PoolTask task) {
        TraceLog.beginSection("TaskManager --removeTimeOutCheck");
        timeOutChecker.remove(TimeOutItem.keyOf(task));
        TraceLog.endSection();
    }

    private void removeRunningTask(PoolTask task) {
        TraceLog.beginSection("TaskManager --removeRunningTask");
        runningQueue.remove(task);
        TraceLog.endSection();
    }

    /**
     * The running and timeout entries are dropped, and the status is set and logged, before
     * release. tryPostTask runs last so the freed pool slot is refilled from the waiting queue.
     * Status 6 logs the error, and any other status logs the trace info.
     */
    private void finishTask(PoolTask task, int finalStatus, TaskError error) {
        //remove from running queue
        removeRunningTask(task);
        //remove time out check
        removeTimeOutCheck(task);
        ITask t = task.getTask();
        t.setStatus(finalStatus);
        if (finalStatus == 6) {
            TraceLog.logTaskError(t, error);
        } else {
            TraceLog.logTaskState(t, task.getTraceInfo());
        }
        t.release();
        //try post next
        tryPostTask();
    }

    /**
     * Prime pops tasks of any priority first; minor then pops only priority -80 tasks, so it
     * receives them only after prime has stopped for lack of capacity.
     */
    public void tryPostTask() {
        TraceLog.beginSection("TaskManager --tryPostTask ");
        //primary
        postTasks(primeServer, false, 0);
        //second
        if (minorServer != null) {
            postTasks(minorServer, true, -80);
        }
        TraceLog.endSection();
    }

    private void initPools(TaskManagerConfig config) {
        // AbortPolicy makes a submit to a full work queue throw RejectedExecutionException out of
        // postTasks.
        RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
        NotifyDispatcher notifier = new NotifyDispatcher(config.singleThreaded, getNotifyHandler()) {
            @Override
            public void dispatchBeforeExecute(String poolName, PoolTask task) {
                TaskManager.this.onTaskBeforeExecute(task);
            }

            @Override
            public void dispatchCanceled(String poolName, PoolTask task) {
                TaskManager.this.onTaskCanceled(poolName, task);
            }

            @Override
            public void dispatchDone(String poolName, PoolTask task) {
                TaskManager.this.onTaskDone(poolName, task);
            }

            @Override
            public void dispatchException(String poolName, PoolTask task, TaskError error) {
                TaskManager.this.onTaskException(poolName, task, error);
            }
        };
        // Reads the field on every call, so values set through doChangeRunningFlag take effect at
        // the next hook.
        LocalPoolCallBackEnv env = new LocalPoolCallBackEnv() {
            @Override
            public int forceNiceValue() {
                return runningFlag.forceNiceValue;
            }
        };
        PoolServer.CallBack manager = new LocalPoolCallBack(notifier, env, PRIME);
        primeServer = new PoolServer(PRIME, config.corePoolSize, config.maxPoolSize,
                config.keepAliveTime,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),
                new NamedThreadFactory(PRIME),
                rejectedExecutionHandler, manager);
        if (config.minorPoolEnabled) {
            LocalPoolCallBack minorPoolManger = new LocalPoolCallBack(notifier, env, MINOR);
            // The minor pool has fixed core and maximum sizes of 3 and shares the dispatcher, env
            // and rejection handler with prime.
            minorServer = new PoolServer(MINOR, 3, 3,
                    config.keepAliveTime,
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),
                    new NamedThreadFactory(MINOR),
                    rejectedExecutionHandler, minorPoolManger);
        }
    }

    private void initQueues(TaskManagerConfig config) {
        //waiting queue
        waitingQueue = new WaitingQueue("waiting", !config.singleThreaded);
        //running queue
        runningQueue = new RunningQueue("running", !config.singleThreaded);
    }

    private void initTimeOutChecker(TaskManagerConfig config) {
        PoolCheckScheduler checker = new PoolCheckScheduler(60L);

        // Increase checker for primeServer pool
        checker.addChecker(new PoolTimeOutChecker(primeServer, 60));

        // Increase checker for minorServer pool
        checker.addChecker(new PoolTimeOutChecker(minorServer, 60));
    }

    public static RunningFlag getRunningFlag(TaskManager manager) {
        return manager.runningFlag;
    }

    /***
     * public methods
     */

    @Override
    public void doCancelAllTasksInGroup(String configName, boolean cancelRunningTask) {
        TraceLog.beginSection("TaskManager --cancel All running Tasks In Group");
        runningQueue.cancel(configName, cancelRunningTask);
        // The same flag is forwarded as cancelWaitingTask to the waiting queue.
        waitingQueue.remove(configName, cancelRunningTask);
        TraceLog.endSection();
    }

    @Override
    public void doCancelTask(String configName, String uniqueKey, boolean cancelRunningTask) {
        TraceLog.beginSection("TaskManager --cancel running Task");
        runningQueue.cancel(configName, uniqueKey, cancelRunningTask);
        waitingQueue.remove(configName, uniqueKey, cancelRunningTask);
        TraceLog.endSection();
    }

    @Override
    public void doChangeRunningFlag(RunningFlag runningFlag) {
        TraceLog.beginSection("TaskManager --doChangeRunningFlag");
        RunningFlag.copy(runningFlag, this.runningFlag);
        TraceLog.endSection();
    }

    @Override
    public void doInit(TaskManagerConfig config) {
        // initTimeOutChecker reads primeServer and minorServer, so it must follow initPools;
        // submissions and cancellations use the queues built here.
        initQueues(config);

        initPools(config);

        initTimeOutChecker(config);
    }

    @Override
    public void doModifyPriority(String configName, int priority) {
        TraceLog.beginSection("TaskManager --modifyPriority");
        waitingQueue.modifyPriority(configName, priority);
        TraceLog.endSection();
    }

    @Override
    public void doSubmitTask(TaskRequest acb) {
        TraceLog.beginSection("TaskManager --submitTask");
        // A null result means the request was not queued, and nothing is posted.
        ITask task = waitingQueue.add(acb);
        if (task != null) {
            tryPostTask();
        } else {
            Log.e(TAG,"submit task failed!");
        }
        TraceLog.endSection();
    }
}
