/*
 * Runs submitted tasks on a ThreadPoolExecutor and also throttles them through two permit counters
 * sized to the core and maximum pool counts. Each submission is wrapped in a TaskFuture, which
 * fires onStart, waits for the slot chosen by the task's priority, calls the task, gives the slot
 * back, records the result and fires onFinish. Callbacks run on the worker thread or are posted to
 * the main thread. Cancelling only affects the wait for a slot: cancel sets a flag and wakes that
 * slot's waiters, so the task body is skipped and the result stays null.
 */
package app.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.bralelix.service.utils.Logger2;

import errors.ErrorMode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Bound to the main looper when the class loads; callbacks are posted here when callbackOnMain
     * is set.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public final ThreadPoolExecutor executor;


    public static final TaskContext2 threadFactory = new DefaultTaskContext();

    public Semaphore coreSlots = null;
    public Semaphore maxSlots = null;

    public PriorityExecutor(String name, int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue) {
        // A core size below 1 becomes 1, and a maximum not above core becomes core, so (0, 0)
        // gives 1 and 1 and (4, 2) gives 4 and 4; threads beyond core stay idle for ten seconds
        // before ending.
        if (corePoolSize <= 0) {
            corePoolSize = 1;
        }
        if (maximumPoolSize <= corePoolSize) {
            maximumPoolSize = corePoolSize;
        }
        this.executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 10L, TimeUnit.SECONDS,
                workQueue, new PriorityThreadFactory(name, Process.THREAD_PRIORITY_BACKGROUND));
        // Permit counts match the adjusted sizes and are shared by every TaskFuture of this
        // executor.
        this.coreSlots = new Semaphore(corePoolSize);
        this.maxSlots = new Semaphore(maximumPoolSize);
    }

    /**
     * Slot waiting and callbacks all happen later inside the future's run; the returned handle
     * offers only cancel and isCancelled, and a PriorityBlockingQueue orders queued futures
     * through their compareTo.
     */
    public <T> Cancellable<T> submitTask(Task2<T> task, TaskCallback<T> listener, boolean callbackOnMain) {
        TaskFuture<T> future = new TaskFuture<T>(task, listener, callbackOnMain);
        executor.execute(future);
        return future;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * waitingSlot is set and cleared under this object's monitor, and cancel reads it under the
     * same lock to learn which slot's waiters to wake.
     */
    public class TaskFuture<T> implements Runnable, Cancellable<T>, TaskContext2, Comparable<TaskFuture> {

        public final Task2<T> task;
        public T result;
        public boolean done;
        public boolean callbackOnMain;
        public Semaphore waitingSlot;
        /**
         * Type of slot currently held, with 0 meaning none.
         */
        public int currentSlot;
        public volatile boolean cancelled;
        public final TaskCallback<T> listener;
        public int priority;

        public TaskFuture(Task2<T> task, TaskCallback<T> listener, boolean callbackOnMain) {
            this.task = task;
            this.listener = listener;
            this.callbackOnMain = callbackOnMain;
            // Default 1 selects the core slots unless the task reports its own priority.
            this.priority = 1;
            if (task instanceof PrioritizedTask) {
                this.priority = ((PrioritizedTask) task).getPriority();
            }
        }

        // 1 selects the core slots, 2 the maximum slots, anything else none.
        public final Semaphore getSlot(int taskThreadType) {
            if (taskThreadType == 1) {
                return coreSlots;
            } else if (taskThreadType == 2) {
                return maxSlots;
            }
            return null;
        }

        /**
         * Adds one permit and wakes every waiter; each waiter then rechecks both the count and its
         * own cancelled flag.
         */
        public final void release(Semaphore slot) {
            synchronized (slot) {
                slot.permits += 1;
                slot.notifyAll();
            }
        }

        // Waits for a free permit; gives up with false once the task is cancelled.
        public final boolean tryAcquire(Semaphore slot) {
            for (; ; ) {
                synchronized (this) {
                    if (cancelled) {
                        waitingSlot = null;
                        return false;
                    }
                    // Recorded before waiting so a concurrent cancel knows which monitor to
                    // notify.
                    waitingSlot = slot;
                }
                synchronized (slot) {
                    if (slot.permits > 0) {
                        slot.permits -= 1;
                        break;
                    }
                    try {
                        // Rechecked under the slot's lock because cancel notifies while holding
                        // that lock: either the flag is already seen here, or the notify arrives
                        // after wait has begun, so the wakeup is not lost.
                        if (!cancelled) {
                            slot.wait();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            synchronized (this) {
                waitingSlot = null;
            }
            return true;
        }

        // Releases the slot held so far, then takes the slot of the given type.
        public boolean acquireSlot(int newSlot) {
            // Releasing first means a future never holds two permits; with newSlot 0 this only
            // frees the current one, which is how run returns its slot.
            Semaphore slot = getSlot(currentSlot);
            if (slot != null) {
                release(slot);
            }
            currentSlot = 0;
            slot = getSlot(newSlot);
            if (slot != null) {
                // On cancellation currentSlot stays 0, so the later release step frees nothing.
                if (!tryAcquire(slot)) {
                    return false;
                }
                currentSlot = newSlot;
            }
            return true;
        }

        public int compareTo(TaskFuture object) {
            // The cast requires the wrapped task to implement Comparable; PriorityThreadPool's
            // PriorityTask does.
            return ((Comparable) task).compareTo(object.task);
        }

        /**
         * Repeated calls return at once; cancelling neither removes the future from the queue nor
         * stops a call already running.
         */
        public synchronized void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            if (waitingSlot != null) {
                synchronized (waitingSlot) {
                    waitingSlot.notifyAll();
                }
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            // Under ErrorMode.LOG exceptions from callbacks and the task are logged and swallowed,
            // otherwise they are rethrown; a posted onStart may run after the task has begun,
            // since posting does not wait.
            final TaskCallback<T> okListener = listener;
            if (okListener != null) {
                if (!callbackOnMain) {
                    try {
                        okListener.onStart(this);
                    } catch (Exception e) {
                        if (ErrorMode.getMode() == ErrorMode.LOG) {
                            Logger2.logThrowable("Exception", e);
                        } else {
                            throw e;
                        }
                    }
                } else {
                    getMainHandler().post(new Runnable() {
                        public void run() {
                            try {
                                okListener.onStart(TaskFuture.this);
                            } catch (Exception e) {
                                if (ErrorMode.getMode() == ErrorMode.LOG) {
                                    Logger2.logThrowable("Exception", e);
                                } else {
                                    throw e;
                                }
                            }
                        }
                    });
                }
            }

            T result = null;
            // False means the task was cancelled while waiting, so call is skipped and result
            // stays null.
            if (acquireSlot(priority)) {
                try {
                    result = task.call(this);
                } catch (Exception e) {
                    if (ErrorMode.getMode() == ErrorMode.LOG) {
                        Logger2.logThrowable("Exception", e);
                    } else {
                        throw e;
                    }
                }
            }
            // Done under the monitor so threads waiting on this future see done and result
            // together after notifyAll.
            synchronized (this) {
                acquireSlot(0);
                this.result = result;
                this.done = true;
                notifyAll();
            }

            // onFinish uses the same thread choice and error handling as onStart.
            final TaskCallback l = listener;
            if (l != null) {
                if (!callbackOnMain) {
                    try {
                        l.onFinish(this);
                    } catch (Exception e) {
                        if (ErrorMode.getMode() == ErrorMode.LOG) {
                            Logger2.logThrowable("Exception", e);
                        } else {
                            throw e;
                        }
                    }
                } else {
                    getMainHandler().post(new Runnable() {
                        public void run() {
                            try {
                                l.onFinish(TaskFuture.this);
                            } catch (Exception e) {
                                if (ErrorMode.getMode() == ErrorMode.LOG) {
                                    Logger2.logThrowable("Exception", e);
                                } else {
                                    throw e;
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    // Counter of free slots, guarded by its own monitor.
    public static class Semaphore {
        /**
         * Read and changed only while holding this object's monitor.
         */
        public int permits;

        public Semaphore(int initial) {
            this.permits = initial;
        }
    }

    public static interface Task2<T> {

        /**
         * ctx is the TaskFuture that runs the call.
         */
        T call(TaskContext2 ctx);
    }

    public static interface PrioritizedTask<T> extends Task2<T> {
        int getPriority();
    }

    public static interface TaskContext2 {
    }

    public static class DefaultTaskContext implements TaskContext2 {
    }

}
