/*
 * One-shot prioritized background task: execute moves state from 0 to 1 and submits the wrapped
 * job to a PriorityThreadPool, the default pool unless setScheduler chose one, passing this object
 * as the listener. The job marks its worker thread in runningFlag, records timing in stats and
 * runs the subclass's doInBackground. The outcome is reported through complete or deliverResult,
 * which sets the final state (2 success, 3 failure, 4 cancelled) and stores the result. It then
 * calls the registered TaskCallback directly on a thread that ran the job, or else through a
 * second pool submission. A priority must be set before execute, and each instance can execute
 * only once.
 */
package app.task2;

import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.task.task.TaskStats;

import app.threadpool.Cancellable;

import app.threadpool.PriorityThreadPool;
import app.threadpool.PriorityThreadPools;
import app.threadpool.PriorityExecutor;

public abstract class BaseTask2<T> implements app.threadpool.TaskCallback<T> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Completion listener from this package, distinct from the pool-level TaskCallback this class
     * implements; when null, deliverResult notifies nobody.
     */
    public TaskCallback<T> callback;
    /**
     * Handle of the latest pool submission; deliverResult can replace the job's handle with that
     * of the callback submission.
     */
    public Cancellable<T> future;
    public Priority2 priority;
    public final int taskId;
    public PriorityThreadPool scheduler;
    public final TaskStats stats = new TaskStats();
    /**
     * 0 new, 1 submitted or running, 2 succeeded, 3 failed, 4 cancelled; volatile so getState on
     * other threads sees updates.
     */
    public volatile int state = 0;
    public final PriorityExecutor.Task2<T> job;
    public volatile T result;
    /**
     * True only on threads that have run this task's job; other threads get null from
     * initialValue, which deliverResult treats as not running.
     */
    public final ThreadLocal<Boolean> runningFlag = new ThreadLocal<Boolean>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public Boolean initialValue() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "442940506")) {
                return (Boolean) surgeon.surgeon$dispatch("442940506", new Object[]{this});
            }
            return null;
        }
    };
    /**
     * Value the job reports from getPriority, separate from the Priority2 passed to the pool.
     */
    public int order = 2;
    /**
     * When false, cancel leaves the submission running.
     */
    public boolean cancellable = true;

    /**
     * Priority level passed to the pool on each submission; the meaning of its two constructor
     * arguments belongs to PriorityThreadPool.PriorityLevel.
     */
    public static final class Priority2 extends PriorityThreadPool.PriorityLevel {
        public Priority2(int value, boolean flag) {
            super(value, flag);
        }
    }

    /**
     * Runs on a pool worker thread after runningFlag has been set there, receiving the pool's task
     * context.
     */
    public abstract void doInBackground(PriorityExecutor.TaskContext2 taskContext2);

    public BaseTask2() {
        // Uses -1 as both the task id and the stats id.
        this(-1);
    }

    public BaseTask2(int taskId) {
        this.stats.createTime = SystemClock.uptimeMillis();
        this.stats.id = taskId;
        this.taskId = taskId;
        // call always returns null, so results reach getResult only through complete or
        // deliverResult.
        this.job = new PriorityExecutor.PrioritizedTask<T>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public T call(PriorityExecutor.TaskContext2 taskContext2) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-555447335")) {
                    return (T) surgeon.surgeon$dispatch("-555447335", new Object[]{this, taskContext2});
                }
                // Set before doInBackground so that a deliverResult made inside it on this thread
                // calls the TaskCallback inline.
                BaseTask2.this.runningFlag.set(Boolean.valueOf(true));
                stats.executeTime = SystemClock.uptimeMillis();
                BaseTask2.this.doInBackground(taskContext2);
                stats.executeEndTime = SystemClock.uptimeMillis();
                return null;
            }

            @Override
            public int getPriority() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-438789258")) {
                    return ((Integer) surgeon.surgeon$dispatch("-438789258", new Object[]{this})).intValue();
                }
                return BaseTask2.this.order;
            }
        };
    }

    @Override
    public void onStart(Cancellable<T> arbitaryCancellableTask) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1707899502")) {
            surgeon.surgeon$dispatch("1707899502", new Object[]{this, arbitaryCancellableTask});
        }
    }

    @Override
    public void onFinish(Cancellable<T> arbitaryCancellableTask) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-551837881")) {
            surgeon.surgeon$dispatch("-551837881", new Object[]{this, arbitaryCancellableTask});
        }
    }

    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-787315139")) {
            surgeon.surgeon$dispatch("-787315139", new Object[]{this});
            return;
        }
        // Does nothing before submission, while future is still null.
        if (this.future != null && this.cancellable) this.future.cancel();
    }

    public final int getTaskId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "252477173")) {
            return ((Integer) surgeon.surgeon$dispatch("252477173", new Object[]{this})).intValue();
        }
        return this.taskId;
    }

    public final int getState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "951628990")) {
            return ((Integer) surgeon.surgeon$dispatch("951628990", new Object[]{this})).intValue();
        }
        return this.state;
    }

    /**
     * Throws when no priority is set, while a null scheduler falls back to the default pool; the
     * returned handle overwrites future, which cancel uses.
     */
    public final void submitJob(PriorityExecutor.Task2<T> job2, app.threadpool.TaskCallback<T> listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1100683957")) {
            surgeon.surgeon$dispatch("-1100683957", new Object[]{this, job2, listener});
            return;
        }
        PriorityThreadPool priorityThreadPool = this.scheduler;
        Priority2 priority2 = this.priority;
        if (priorityThreadPool == null) {
            priorityThreadPool = PriorityThreadPools.getDefaultPool();
        }
        if (priority2 == null) {
            throw new RuntimeException("priority should be specified before execution");
        }
        this.stats.submitTime = SystemClock.uptimeMillis();
        this.future = priorityThreadPool.submitWithCallback(job2, listener, priority2);
    }

    public final void deliverResult(boolean success, T result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1201231217")) {
            surgeon.surgeon$dispatch("1201231217", new Object[]{this, Boolean.valueOf(success), result});
            return;
        }
        // Cancellation wins over the success flag: a cancelled future turns either 2 or 3 into 4.
        this.state = success ? 2 : 3;
        if (this.future != null && this.future.isCancelled()) {
            this.state = 4;
        }
        this.stats.status = this.state;
        this.result = result;
        TaskCallback<T> taskCallback = this.callback;
        if (taskCallback != null) {
            Boolean flag = this.runningFlag.get();
            // On a thread that ran the job the callback runs synchronously; from any other thread
            // it is handed to the pool as a separate job with no listener, using this task's
            // priority and scheduler.
            if (flag != null && flag.booleanValue()) {
                this.stats.taskDoneCallbackTime = SystemClock.uptimeMillis();
                taskCallback.onTaskDone(this);
                this.stats.taskDoneCallbackEndTime = SystemClock.uptimeMillis();
                return;
            }
            submitJob(new PriorityExecutor.Task2<T>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public T call(PriorityExecutor.TaskContext2 taskContext2) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "652470840")) {
                        return (T) surgeon.surgeon$dispatch("652470840", new Object[]{this, taskContext2});
                    }
                    stats.taskDoneCallbackTime = SystemClock.uptimeMillis();
                    taskCallback.onTaskDone(BaseTask2.this);
                    stats.taskDoneCallbackEndTime = SystemClock.uptimeMillis();
                    return null;
                }
            }, null);
        }
    }

    /**
     * Stamps scheduleFinishTime before delivering, so stats show when the outcome was reported.
     */
    public final void complete(boolean success, T result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "936774115")) {
            surgeon.surgeon$dispatch("936774115", new Object[]{this, Boolean.valueOf(success), result});
            return;
        }
        this.stats.scheduleFinishTime = SystemClock.uptimeMillis();
        deliverResult(success, result);
    }

    public final void submit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "913588373")) {
            surgeon.surgeon$dispatch("913588373", new Object[]{this});
            return;
        }
        submitJob(this.job, this);
    }

    public final BaseTask2<T> execute() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-817715327")) {
            return (BaseTask2<T>) surgeon.surgeon$dispatch("-817715327", new Object[]{this});
        }
        int state;
        // Rejects a task that is running (1) or finished (2 to 4), so each instance runs once.
        if (this.state != 0) {
            state = this.state;
            if (state == 1) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            } else if (state == 2 || state == 3 || state == 4) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        // State becomes 1 before submission, so a later execute call on this instance is rejected.
        this.state = 1;
        this.stats.scheduleExecuteTime = SystemClock.uptimeMillis();
        submit();
        return this;
    }

    public final BaseTask2<T> executeWithCallback(TaskCallback<T> taskCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1254740516")) {
            return (BaseTask2<T>) surgeon.surgeon$dispatch("1254740516", new Object[]{this, taskCallback});
        }
        // Registers the callback before execute so it is in place when deliverResult runs.
        setCallback(taskCallback);
        return execute();
    }

    public final BaseTask2<T> setCallback(TaskCallback<T> taskCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1490292251")) {
            return (BaseTask2<T>) surgeon.surgeon$dispatch("-1490292251", new Object[]{this, taskCallback});
        }
        this.callback = taskCallback;
        return this;
    }

    public final T getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1275122869")) {
            return (T) surgeon.surgeon$dispatch("1275122869", new Object[]{this});
        }
        // Null until deliverResult stores a result.
        return this.result;
    }

    public final BaseTask2<T> setPriority(Priority2 priority) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1520935419")) {
            return (BaseTask2<T>) surgeon.surgeon$dispatch("-1520935419", new Object[]{this, priority});
        }
        this.priority = priority;
        return this;
    }

    public final BaseTask2<T> setScheduler(PriorityThreadPool priorityThreadPool) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "175900011")) {
            return (BaseTask2<T>) surgeon.surgeon$dispatch("175900011", new Object[]{this, priorityThreadPool});
        }
        this.scheduler = priorityThreadPool;
        return this;
    }
}
