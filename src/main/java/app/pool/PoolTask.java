package app.pool;

import java.util.concurrent.Callable;

/**
 * A unit of work as it is handed to the task queues: its body, name, group, priority, and whether
 * it runs in order with its group (serial) and may be cancelled.
 */
public class PoolTask {
    public Runnable runnable;
    public Callable callable;
    public String name;
    public String groupName;
    public int priority;
    public boolean serial;
    public boolean cancellable;
    public long startTime;
    public int status;

    public PoolTask(Runnable runnable, String name, String groupName, int priority, boolean serial, boolean cancellable) {
        this.runnable = runnable;
        this.name = name;
        this.groupName = groupName;
        this.priority = priority;
        this.serial = serial;
        this.cancellable = cancellable;
        this.startTime = System.currentTimeMillis();
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public Callable getCallable() {
        return callable;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSerial() {
        return serial;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
