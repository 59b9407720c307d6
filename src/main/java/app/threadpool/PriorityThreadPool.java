/*
 * Builds a PriorityExecutor on an unbounded PriorityBlockingQueue and wraps each submitted task in
 * a PriorityTask carrying a priority value, a FIFO flag and a sequence number. The queue orders
 * waiting futures through PriorityTask.compareTo, while the slot type each future waits on comes
 * from PriorityTask.getPriority. Every submission helper ends in schedule, which uses NORMAL when
 * no level is given.
 */
package app.threadpool;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityThreadPool extends PriorityExecutor {

    public PriorityThreadPool() {
        // Both sizes are cpuCount + 1, for example 5 on a four-core device.
        this("priority-thread-pool", cpuCount + 1, cpuCount + 1);
    }

    public PriorityThreadPool(String name, int corePoolSize, int maximumPoolSize) {
        super(name, corePoolSize, maximumPoolSize, new PriorityBlockingQueue<Runnable>());
    }

    public <T> Cancellable<T> submit(Task2<T> task) {
        return submitWithCallback(task, null, null);
    }

    public <T> Cancellable<T> submitWithCallback(Task2<T> task, TaskCallback<T> listener, PriorityLevel priorityLevel) {
        return schedule(task, listener, priorityLevel, false);
    }

    public <T> Cancellable<T> schedule(Task2<T> task, TaskCallback<T> listener, PriorityLevel priorityLevel, boolean callbackOnMain) {
        if (priorityLevel == null) {
            priorityLevel = PriorityLevel.NORMAL;
        }
        PriorityTask<T> pTask = new PriorityTask<T>(task, priorityLevel.priority, priorityLevel.fifo);
        return super.submitTask(pTask, listener, callbackOnMain);
    }

    public <T> Cancellable<T> submitWithPriority(Task2<T> task, PriorityLevel priorityLevel) {
        return submitWithCallback(task, null, priorityLevel);
    }

    public static class PriorityTask<T> implements PrioritizedTask<T>, Comparable<PriorityTask> {
        /**
         * Static, so numbers rise across every pool; AtomicLong keeps numbers from concurrent
         * submissions distinct.
         */
        public static final AtomicLong sequenceCounter = new AtomicLong(0);
        public final Task2<T> task;
        public final int priority;
        public final boolean fifo;
        public final long sequenceNumber;

        public PriorityTask(Task2<T> task, int priority, boolean fifo) {
            this.task = task;
            this.priority = priority;
            this.fifo = fifo;
            this.sequenceNumber = sequenceCounter.getAndIncrement();
        }

        @Override
        public int getPriority() {
            // Independent of the level's priority: a wrapped task without its own priority yields
            // 1, the core slots.
            return task instanceof PrioritizedTask ? ((PrioritizedTask) task).getPriority() : 1;
        }

        @Override
        public T call(TaskContext2 context) {
            return task.call(context);
        }

        // Lower priority value runs first; equal priorities fall back to submission order.
        @Override
        public int compareTo(PriorityTask o) {
            // Traced: this.priority 1 against 0 gives -1, so the larger value sorts lower and
            // reaches the queue head first; equal values fall to compareSequence.
            return this.priority > o.priority ? -1 : (this.priority >= o.priority ? compareSequence(o) : 1);
        }

        public final int compareSequence(PriorityTask o) {
            // With fifo, sequence 3 against 5 gives -1 and the earlier task goes first; without
            // fifo it becomes 1 and the later one goes first; only this task's flag is consulted.
            int ret = this.sequenceNumber < o.sequenceNumber ? -1 : (this.sequenceNumber <= o.sequenceNumber ? 0 : 1);
            if (!fifo) {
                ret = -ret;
            }
            return ret;
        }
    }

    public static class PriorityLevel {
        public final int priority;
        public final boolean fifo;

        public PriorityLevel(int priority, boolean fifo) {
            this.priority = priority;
            this.fifo = fifo;
        }

        /**
         * HEAD (-1) and NORMAL (0) keep submission order, while TAIL (1) reverses it.
         */
        public static final PriorityLevel HEAD = new PriorityLevel(-1, true);
        public static final PriorityLevel NORMAL = new PriorityLevel(0, true);

        public static final PriorityLevel TAIL = new PriorityLevel(1, false);
    }

}
