/*
 * Schedules PoolTasks onto a prime thread pool and an optional minor pool, keeping all bookkeeping
 * on the proxy's worker thread. Submitted tasks go into a waiting queue, and tryPostTask drains
 * that queue into each pool while the pool has room, marking each task as running. Pool threads
 * report outcomes through LocalPoolCallback, which sets the thread priority and forwards to a
 * MessageDispatcher bound to the same worker Looper. A finished task gets a timeout check. A
 * cancelled, timed-out or failed task is removed from the running set and released, and its slot
 * is refilled by another drain.
 */
package taskmanager;

import android.os.Process;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.async.NamedThreadFactory;
import app.async.PooledError;
import numbers.NumberUtils;
import app.pool.PoolTask;
import app.queue2.MemoryTaskCollection;
import app.queue2.TaskCollection;
import app.queue2.TaskQueue;
import app.queue2.WaitingTaskQueue;
import scheduler.TaskScheduler;
import app.log2.StatsReporter;
import app.task.SubmitTask;
import app.task.Task2;
import threadpool.NamedThreadPool;
import timeout.TimeOutChecker;

public class TaskManager extends TaskManagerProxy {

    /**
     * 主线程池
     */
    public NamedThreadPool primePool;
    /**
     *  弱线程池
     */
    public NamedThreadPool minorPool;
    public RunningFlag runningFlag = RunningFlag.create();
    /**正在运行的任务*/
    public TaskCollection runningTasks;
    /** 等待中的任务*/
    public TaskQueue waitingTasks;
    /**任务超时检测*/
    public TimeOutChecker timeoutTasks = new TimeOutChecker();

    /**
     * The proxy constructor calls initTaskManager before this class's field initializers run. So
     * primePool, minorPool and the two collections are set inside it and must keep no initializer,
     * while runningFlag and timeoutTasks are assigned only after it returns.
     */
    public TaskManager(PoolConfig builder) {
        super(builder);
    }

    @Override
    public void initTaskManager(PoolConfig builder) {
        initQueues(builder);
        initPools(builder);
        initTimeoutMonitors(builder);
    }

    @Override
    public void modifyPriority(String taskName, int priority) {
        StatsReporter.recordStart("TaskManager --modifyPriority");
        // Only tasks still in the waiting queue are reprioritized.
        waitingTasks.updatePriority(taskName, priority);
        StatsReporter.flushCounters();
    }

    @Override
    public void changeRunningFlag(RunningFlag runningFlag) {
        StatsReporter.recordStart("TaskManager --doChangeRunningFlag");
        // copyState does nothing when the given flag is null, so the current state is kept.
        RunningFlag.copyState(runningFlag, this.runningFlag);
        StatsReporter.flushCounters();
    }

    @Override
    public void cancelTask(String groupName, String taskName, boolean isCancelTask) {
        StatsReporter.recordStart("TaskManager --cancel running Task");
        // Matching tasks are cancelled both among running tasks and in the waiting queue.
        runningTasks.removeByGroupAndName(groupName, taskName, isCancelTask);
        waitingTasks.cancelByKeyAndName(groupName, taskName, isCancelTask);
        StatsReporter.flushCounters();
    }

    @Override
    public void cancelGroup(String groupName, boolean isCancelTask) {
        StatsReporter.recordStart("TaskManager --cancel All running Tasks In Group");
        runningTasks.removeByGroup(groupName, isCancelTask);
        waitingTasks.cancelByKey(groupName, isCancelTask);
        StatsReporter.flushCounters();
    }

    @Override
    public void enqueueTask(PoolTask task) {
        StatsReporter.recordStart("TaskManager --submitTask");
        // offer's return value serves only as a success check: non-null triggers a drain, and null
        // logs the failure and leaves the pools untouched.
        PoolTask fallback = waitingTasks.offer(task);
        if (fallback != null) {

            tryPostTask();

        } else {
            Log.e("TaskManager", "submit task failed!");
        }
        StatsReporter.flushCounters();
    }

    public final SubmitTask acquireSubmitTask(boolean isMinor, int pri) {
        StatsReporter.recordStart("TaskManager --acquireSubmitTask");
        SubmitTask<Task2> result2 = null;
        Pair<String, Task2> pair;
        // The minor pool polls with pollUpTo and its threshold, while the prime pool takes the
        // plain head of the queue.
        pair = (isMinor ? waitingTasks.pollUpTo(pri) : waitingTasks.poll());
        if (pair != null && pair.second != null) {
            Task2 task = pair.second;
            // A task with a callable is wrapped alone; otherwise the wrapper also gets the pair's
            // key.
            if (task.getCallable() != null) {
                result2 = new SubmitTask(task);
            } else {
                result2 = new SubmitTask(pair.first, task);
            }
        }
        StatsReporter.flushCounters();
        // Null when the queue gave nothing or a pair without a task, which ends the drain loop.
        return result2;

    }

    /**
     * Limits by busy threads plus queued tasks: no more is drained once that count reaches the
     * pool's maximum or 20, e.g. 4 busy of max 4 returns false.
     */
    public final boolean canRunMore(NamedThreadPool pool) {

          int maxSize = pool.getMaximumPoolSize();

        // Because queued tasks are counted too, the sum stays below 20, so each pool's 20-slot
        // ArrayBlockingQueue always has room and execute never reaches the AbortPolicy rejection.
        int activeCount = pool.getActiveCount() + pool.getQueue().size();
        return (activeCount < maxSize && activeCount < 20);
    }

    public final void drainQueue(NamedThreadPool pool,
                     boolean isMinor, int priThreshold) {
        while (canRunMore(pool)) {
            SubmitTask result2 = acquireSubmitTask(isMinor, priThreshold);
            if (result2 == null) break;
            result2.setTag(pool.getPoolName());
            result2.setPriority2(waitingTasks.countUpTo(380));
            result2.setStatus2(waitingTasks.countUpTo(-80));
            // The task is registered as running with status 2 before it is handed to the pool.
            executeTask(result2);
            pool.execute(result2);

        }
    }

    public final void addRunningTask(SubmitTask result2) {
        StatsReporter.recordStart("TaskManager --addRunningTask");
        runningTasks.add(result2);
        StatsReporter.flushCounters();
    }

    public final void removeRunningTask(SubmitTask result2) {
        StatsReporter.recordStart("TaskManager --removeRunningTask");
        runningTasks.remove(result2);
        StatsReporter.flushCounters();
    }

    public final void addTimeoutTask(SubmitTask result2) {
        StatsReporter.recordStart("TaskManager --addTimerOutObj");
        TimeoutTask task = TimeoutTask.obtain(result2);
        if (task != null) timeoutTasks.add(task);
        StatsReporter.flushCounters();
    }

    public final void removeTimeoutCheck(SubmitTask result2) {
        StatsReporter.recordStart("TaskManager --removeTimeOutCheck");
        timeoutTasks.remove(TimeoutTask.getTimeout(result2));
        StatsReporter.flushCounters();
    }

    public final void initQueues(PoolConfig builder) {

        waitingTasks = new WaitingTaskQueue("waiting", !builder.fifoEnabled);
        runningTasks = new MemoryTaskCollection("running", !builder.fifoEnabled);
    }

    public final void initPools(PoolConfig builder) {

        // One AbortPolicy is shared by both pools.
        RejectedExecutionHandler reh = new ThreadPoolExecutor.AbortPolicy();
        // Bound to getLooper(), the proxy's worker thread, so the handle methods below run there
        // and not on pool threads.
        MessageDispatcher messageDispatcher = new MessageDispatcher(builder.fifoEnabled, getLooper()) {

            @Override
            public void handleFinished(String poolName, SubmitTask result2) {
                TaskManager.this.onTaskFinished(result2);
            }

            @Override
            public void handleTimedOut(String poolName, SubmitTask result2) {
                TaskManager.this.onTaskTimedOut(poolName, result2);
            }

            @Override
            public void handleCancelled(String poolName, SubmitTask result2) {
                TaskManager.this.onTaskCancelled(poolName, result2);
            }

            @Override
            public void handleFailed(String poolName, SubmitTask result2, PooledError err) {
                TaskManager.this.onTaskFailed(poolName, result2, err);
            }
        };

        // Reads runningFlag on each call, so a later changeRunningFlag applies from the next
        // callback on. The default state of -1000 is out of range, so the fallback priority is
        // used.
        PriorityProvider priorityProvider = new PriorityProvider() {
            @Override
            public int getThreadPriority() {
                return getRunningFlag(TaskManager.this).state;
            }
        };

        BlockingQueue<Runnable> queue;
        NamedThreadPool pool;
        queue = new ArrayBlockingQueue<>(20);
        pool = new NamedThreadPool("prime", builder.corePoolSize, builder.maxPoolSize,
                builder.keepAliveTime, TimeUnit.SECONDS, queue,
                new NamedThreadFactory("prime"), reh,
                new LocalPoolCallback(messageDispatcher, priorityProvider, "prime"));

        primePool = pool;

        if (builder.enableMinorPool) {

            queue = new ArrayBlockingQueue<>(20);
            // The minor pool is fixed at three threads, whatever corePoolSize and maxPoolSize say.
            pool = new NamedThreadPool("minor", 3, 3,
                    builder.keepAliveTime, TimeUnit.SECONDS, queue,
                    new NamedThreadFactory("minor"), reh,
                    new LocalPoolCallback(messageDispatcher, priorityProvider, "minor"));

            minorPool = pool;
        }
    }

    public final void initTimeoutMonitors(PoolConfig builder) {
        // Both pools are watched by a PoolMonitor with a 60-second interval.
        TaskScheduler scheduler = new TaskScheduler(60L);
        scheduler.add(new PoolMonitor(primePool, 60));
        scheduler.add(new PoolMonitor(minorPool, 60));
    }

    public void tryPostTask() {
        StatsReporter.recordStart("TaskManager --tryPostTask ");
        drainQueue(primePool, false, 0);
        if (minorPool != null) {
            // The prime pool drains first and so gets first pick of the queue; the minor pool then
            // polls with a threshold of -80.
            drainQueue(minorPool, true, -80);
        }
        StatsReporter.flushCounters();

    }

    public void executeTask(SubmitTask result2) {
        addRunningTask(result2);
        Task2 task = result2.getTask();
        task.setStatus(2);
        StatsReporter.recordTaskEvent(task, result2.getRunnable());

    }

    public void onTaskFinished(SubmitTask result2) {
        Task2 task2 = result2.getTask();
        // A finished task stays in runningTasks and gets a timeout check instead of being
        // released, and no drain follows here.
        task2.setStatus(3);
        addTimeoutTask(result2);
        StatsReporter.recordTaskEvent(result2.getTask(), result2.getRunnable());
    }

    public void onTaskTimedOut(String poolName, SubmitTask result2) {
        finishTask(result2, 5, null);
    }

    public void onTaskCancelled(String poolName, SubmitTask result2) {
        finishTask(result2, 4, null);
    }

    public void onTaskFailed(String poolName, SubmitTask result2, PooledError err) {
        finishTask(result2, 6, err);
    }

    /**
     * Status codes set by this class are 2 for running, 3 finished, 4 cancelled, 5 timed out and 6
     * failed.
     */
    public final void finishTask(SubmitTask result2, int status, PooledError err) {
        // Both entries are removed before release, so neither collection keeps a released task;
        // tryPostTask comes last and refills the freed slot.
        removeRunningTask(result2);
        removeTimeoutCheck(result2);

        Task2 task2 = result2.getTask();
        task2.setStatus(status);
        // Only a failure reports its error; every other status records a plain task event.
        if (status == 6) {
            StatsReporter.finishTask(task2, err);
        }
        else StatsReporter.recordTaskEvent(task2, result2.getRunnable());
        task2.release();
        tryPostTask();
    }

    public static RunningFlag getRunningFlag(TaskManager taskManager) {
        return taskManager.runningFlag;
    }

    public interface PriorityProvider {
        int getThreadPriority();
    }

    /**
     * Callback for a local thread pool specified by pool-name,
     * status of the task is forwarded to the task callback
     * together with the pool name.
     */
    public static class LocalPoolCallback implements NamedThreadPool.ThreadPoolCallback {

        public String poolName;
        public PriorityProvider priorityProvider;
        public TaskCallback callback;

        public LocalPoolCallback(TaskCallback callback, PriorityProvider provider, String pool) {
            this.callback = callback;
            poolName = pool;
            priorityProvider = provider;
            StatsReporter.recordHit("LocalPoolCallBack");
        }

        @Override
        public void onFailed(SubmitTask result2, PooledError err) {
            // With the default flag state of -1000, applyThreadPriority falls back to this
            // normalized 200.
            int priority = 200;
            priority = NumberUtils.normalize(priority);
            applyThreadPriority(priority);
            StatsReporter.recordRequest(Thread.currentThread().getName(), null, null,
                    Process.getThreadPriority(Process.myTid()));
            callback.notifyFailed(poolName, result2, err);
        }

        @Override
        public void onCancelled(SubmitTask result2) {
            int priority = 200;
            priority = NumberUtils.normalize(priority);
            applyThreadPriority(priority);
            StatsReporter.recordRequest(Thread.currentThread().getName(), null, null,
                    Process.getThreadPriority(Process.myTid()));
            callback.notifyCancelled(poolName, result2);
        }

        @Override
        public void onTimedOut(SubmitTask result2) {
            int priority = 200;
            priority = NumberUtils.normalize(priority);
            applyThreadPriority(priority);
            StatsReporter.recordRequest(Thread.currentThread().getName(), null, null,
                    Process.getThreadPriority(Process.myTid()));
            callback.notifyTimedOut(poolName, result2);
        }

        @Override
        public void onFinished(SubmitTask result2) {
            Task2 task = result2.getTask();
            // On success the fallback is the task's own normalized priority instead of 200.
            int priority = task.getPriority();
            priority = NumberUtils.normalize(priority);
            applyThreadPriority(priority);
            StatsReporter.recordRequest(Thread.currentThread().getName(), task.getName(), result2.getRunnable(),
                    Process.getThreadPriority(Process.myTid()));
            callback.notifyFinished(poolName, result2);

        }

        /**
         * Changes the priority of the thread that runs the callback. For example, a flag state of
         * 10 is used as it is, while -1000 gives the fallback.
         */
        public final void applyThreadPriority(int priority) {
            int newPriority = priorityProvider.getThreadPriority();
            // Fall back to the given priority when the flag is outside the valid range [-20, 19].
            if (newPriority > 19 || newPriority < -20) {
                newPriority = priority;
            }

            Process.setThreadPriority(newPriority);
        }
    }

}
