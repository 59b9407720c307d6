/*
 * Holds one unit of work, a runnable or a callable, with its name, priority, cancellable flag,
 * status and times, and reuses instances through a shared static pool. obtain takes an instance
 * from POOL when POOLING_ENABLED is set and one is available, otherwise constructs one, then fills
 * it in. setStatus only lets status rise, and it calls the overridable onStatusChanged after each
 * rise. release calls recycle(true).
 */
package app.task;

import androidx.core.util.h_2;

import java.util.concurrent.Callable;

import app.log2.StatsReporter;

public class BaseTask2 extends app.async.TimestampHolder implements Task2 {

    public static h_2<BaseTask2> POOL = new h_2<>(20);
    public static boolean POOLING_ENABLED = true;

    public Runnable runnable;
    public boolean cancellable = true;
    /**
     * Volatile because getStatus reads it without the lock that setStatus takes.
     */
    public volatile int status = 0;
    public int priority = 200; //default priority
    public String name;
    public Callable callable;

    public long createTime;
    public long startTime;

    public BaseTask2() {
        super();
        StatsReporter.recordHit(this.getClass().getSimpleName());
        createTime = System.currentTimeMillis();
    }

    public static BaseTask2 obtain(Runnable runnable, String name, boolean cancellable) {
        BaseTask2 task = POOLING_ENABLED ? POOL.acquire() : null;
        if (task == null) {
            task = new BaseTask2();
        } else {
            // A reused instance is reported under "Task"; a new one reports its class name from
            // the constructor.
            StatsReporter.recordMiss("Task");
        }
        task.setName(name);
        task.setRunnable(runnable);
        task.setCancellable(cancellable);
        // Status is already 0 on a new or recycled instance, so this call leaves it unchanged and
        // fires no callback.
        task.setStatus(0); //initial status
        task.setTimestamp(System.nanoTime());
        return task;
    }

    @Override
    public final void setStatus(int status) {
        // The check and the write share one lock, so two racing calls cannot both raise the
        // status. For example, from status 2, setStatus(1) returns and setStatus(4) stores 4 and
        // notifies; the callback runs after the lock is released.
        synchronized (this) {
            if (this.status >= status) return; //status can only go up
            this.status = status;
        }
        StatsReporter.recordStart("BaseTask --onStatusChanged");
        this.onStatusChanged(status);
        StatsReporter.flushCounters();
    }

    public void onStatusChanged(int status) {
    }

    public void recycle(boolean bypassPool) {
        runnable = null;
        callable = null;
        cancellable = true;
        name = null;
        reset();
        // Written directly because setStatus would refuse to lower it, so no onStatusChanged call
        // results.
        status = 0;
        priority = 200;
        createTime = 0L;
        startTime = 0L;
        // Only a true argument with pooling on hands the instance to POOL.release; SerialTask
        // passes false to keep it out of this pool.
        if (bypassPool && POOLING_ENABLED) {
            POOL.release(this);
        }
    }

    @Override
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public final Runnable getRunnable() {
        return runnable;
    }

    @Override
    public Callable getCallable() {
        return callable;
    }

    @Override
    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setCallable(Callable callable) {
        this.callable = callable;
    }

    @Override
    public final long getStartTime() {
        return startTime;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int getPriority() {
        return priority;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final boolean isCancellable() {
        return cancellable;
    }

    public long getCreateTime() {
        return createTime;
    }

    public final void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void release() {
        recycle(true);
    }

    @Override
    public String toString() {
        return "[Task] + name " + name + " status " + status + " priority " + priority;
    }

}
